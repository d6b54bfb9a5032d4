/*
 * Supplies the font-variant-ligatures keyword table and fixed metadata to the Batik CSS engine.
 * The inherited IdentifierManager parsing resolves a declared keyword through the map that
 * getIdentifiers returns. The static block fills that map with ten keys: normal, none, and an on
 * keyword and an off keyword for each of four ligature kinds. The property is inherited,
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
 * Every instance uses the same static table, which is filled once when the class loads.
 */
public class FontVariantLigaturesManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();
    static {
        // normal is the shared constant that getDefaultValue returns, so a declared normal and the
        // initial value are one object.
        values.put("normal", ValueConstants.NORMAL_VALUE);
        // none is a separate identifier value built here, not a shared constant.
        values.put("none",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "none"));
        // Each keyword is its own map key; no key stands for a combination such as
        // common-ligatures with contextual.
        values.put("common-ligatures",
                        new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                        "common-ligatures"));
        values.put("no-common-ligatures",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "no-common-ligatures"));
        values.put("discretionary-ligatures",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "discretionary-ligatures"));
        values.put("no-discretionary-ligatures",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "no-discretionary-ligatures"));
        values.put("historical-ligatures",
                    new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "historical-ligatures"));
        values.put("no-historical-ligatures",
                    new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "no-historical-ligatures"));
        values.put("contextual",
                    new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "contextual"));
        values.put("no-contextual",
                new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                "no-contextual"));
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
        return "font-variant-ligatures";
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
        // Returns the shared static map itself, not a copy.
        return values;
    }
}
