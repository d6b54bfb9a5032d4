/*
 * Supplies the mix-blend-mode keyword table and fixed metadata to the Batik CSS engine. The
 * inherited IdentifierManager parsing resolves a declared keyword through the map that
 * getIdentifiers returns. The static block fills that map with sixteen blend keywords, from normal
 * through luminosity. Unlike the font-variant managers here, this property is not inherited; it is
 * animatable and not additive, and its initial value is normal.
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
 * This class provides a manager for the 'mix-blend-mode' property values.
 *
 */
public class MixBlendedModeManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();
    static {
        // normal is the shared constant that getDefaultValue returns, so a declared normal and the
        // initial value are one object; each other key gets a fresh identifier value spelled like
        // its key.
        values.put("normal", ValueConstants.NORMAL_VALUE);
        values.put("multiply",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "multiply"));
        values.put("screen",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "screen"));
        values.put("overlay",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "overlay"));
        values.put("darken",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "darken"));
        values.put("lighten",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "lighten"));
        values.put("color-dodge",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "color-dodge"));
        values.put("color-burn",
                    new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "color-burn"));
        values.put("hard-light",
                    new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "hard-light"));
        values.put("soft-light",
                    new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "soft-light"));
        values.put("difference",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "difference"));
        values.put("exclusion",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "exclusion"));
        values.put("hue",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "hue"));
        values.put("saturation",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "saturation"));
        // color is stored as a plain identifier like the other keys, not as a color value.
        values.put("color",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "color"));
        values.put("luminosity",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "luminosity"));
    }

    /**
     * Returns false as this property is not inherited.
     */
    public boolean isInheritedProperty(){
        // The property is not inherited, so an element that declares nothing gets normal, the
        // initial value, rather than its parent's mode.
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
        // Reports an identifier type, which matches a table holding only keyword values.
        return SVGTypes.TYPE_IDENT;
    }

    /**
     * Returns the name of this property.
     */
    public String getPropertyName(){
        return "mix-blend-mode";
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
        // Returns the shared static map itself, which every instance of this class uses.
        return values;
    }
}
