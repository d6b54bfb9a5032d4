package common.svg.css.value;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * Manager for the 'text-decoration-line' property values. The accepted keywords are the keys of
 * the map below, and the property is not inherited.
 */
public class TextDecorationLineManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();
    static {
        // none maps to the shared NONE_VALUE, the same object getDefaultValue returns, so a parsed
        // none and the initial value are one instance.
        values.put("none",
                   ValueConstants.NONE_VALUE);
        values.put("underline",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "underline"));
        values.put("overline",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "overline"));
        values.put("line-through",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "line-through"));
        values.put("blink",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                  "blink"));
    }

    /**
     * Returns false as this property is not inherited.
     */
    public boolean isInheritedProperty(){
        return false;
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
        return "text-decoration-line";
    }

    /**
     * Returns the initial value of the property.
     */
    public Value getDefaultValue() {
        return ValueConstants.NONE_VALUE;
    }

    /**
     * Returns the identifiers map for this property.
     */
    public StringMap getIdentifiers(){
        // This map is static and shared by every instance, so changes to it apply to all of them.
        return values;
    }
}
