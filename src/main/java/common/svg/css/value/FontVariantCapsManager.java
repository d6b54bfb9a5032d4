package common.svg.css.value;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * This class provides a manager for the 'font-variant-caps' property values.
 *
 */
public class FontVariantCapsManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();
    static {
        // The map keys are the identifiers this property accepts, and they are lowercase. normal
        // maps to the shared NORMAL_VALUE, the same object getDefaultValue returns, so a parsed
        // normal and the initial value are one instance.
        values.put("normal", ValueConstants.NORMAL_VALUE);
        values.put("small-caps",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "small-caps"));
        values.put("all-small-caps",
                        new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                        "all-small-caps"));
        values.put("petite-caps",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "petite-caps"));
        values.put("all-petite-caps",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "all-petite-caps"));
        values.put("unicase",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "unicase"));
        values.put("titling-caps",
                    new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "titling-caps"));
    }

    /**
     * Returns true as this property is inherited.
     */
    public boolean isInheritedProperty(){
        return true;
    }

    /**
     * Sets if the property is animateble.
     */
    public boolean isAnimatableProperty() {
        return true;
    }
    
    /**
     * This property is not additive.
     */
    public boolean isAdditiveProperty() {
        return false;
    }

    /**
     * The available property types : constants.
     */
    public int getPropertyType(){
        return SVGTypes.TYPE_IDENT;
    }

    /**
     * Returns the name of this property.
     */
    public String getPropertyName(){
        return "font-variant-caps";
    }

    /**
     * Returns the initial value of the property.
     */
    public Value getDefaultValue() {
        return ValueConstants.NORMAL_VALUE;
    }

    /**
     * Returns the identifiers map for this property.
     */
    public StringMap getIdentifiers(){
        // This map is static, so every instance shares it, and any entry added to it affects all
        // of them.
        return values;
    }
}
