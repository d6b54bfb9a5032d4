/*
 * Supplies the font-variant-east-asian keyword table and fixed metadata to the Batik CSS engine.
 * The inherited IdentifierManager parsing resolves a declared keyword through the map that
 * getIdentifiers returns. The ten keys added in the static block are therefore the only keywords
 * this class offers. The property is inherited, animatable and not additive, and its initial value
 * is normal.
 */
package common.svg.css.value;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * The table is static and is filled once when the class loads, so every instance of this manager
 * shares it.
 */
public class FontVariantEastAsianManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();
    static {
        // normal maps to the shared constant that getDefaultValue also returns, so a declared
        // normal and the initial value are one object; each other key gets its own identifier
        // value spelled like the key.
        values.put("normal", ValueConstants.NORMAL_VALUE);
        values.put("ruby",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "ruby"));
        values.put("jis78",
                        new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                        "jis78"));
        values.put("jis83",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "jis83"));
        values.put("jis90",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "jis90"));
        values.put("jis04",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "jis04"));
        values.put("simplified",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "simplified"));
        values.put("traditional",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "traditional"));
        values.put("full-width",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "full-width"));
        values.put("proportional-width",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "proportional-width"));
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
        return "font-variant-east-asian";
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
        // Returns the shared static map itself, so a change made through it would reach every
        // instance.
        return values;
    }
}
