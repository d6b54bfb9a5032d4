/*
 * Supplies the font-variant-numeric keyword table and fixed metadata to the Batik CSS engine. The
 * inherited IdentifierManager parsing resolves a declared keyword through the map that
 * getIdentifiers returns. The static block fills that map with nine keys: normal plus eight single
 * numeric keywords, such as ordinal, tabular-nums and diagonal-fractions. The property is
 * inherited, animatable and not additive, and its initial value is normal.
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
 * All instances share the one static table, which is filled once when the class loads.
 */
public class FontVariantNumericManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();
    static {
        // normal is the shared constant that getDefaultValue also returns, so a declared normal
        // and the initial value are one object.
        values.put("normal", ValueConstants.NORMAL_VALUE);
        values.put("ordinal",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "ordinal"));
        // Each key is a single keyword; no key combines two, such as lining-nums with
        // tabular-nums.
        values.put("slashed-zero",
                        new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                        "slashed-zero"));
        values.put("lining-nums",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "lining-nums"));
        values.put("oldstyle-nums",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "oldstyle-nums"));
        values.put("proportional-nums",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "proportional-nums"));
        values.put("tabular-nums",
                    new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "tabular-nums"));
        values.put("diagonal-fractions",
                    new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                    "diagonal-fractions"));
        values.put("stacked-fractions",
                new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                "stacked-fractions"));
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
        return "font-variant-numeric";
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
        // Returns the shared map itself, so a change made through it reaches every instance.
        return values;
    }
}
