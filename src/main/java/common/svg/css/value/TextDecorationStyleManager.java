package common.svg.css.value;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * Manager for the 'text-decoration-style' property values. The accepted keywords are the keys of
 * the map below, and the property is not inherited.
 */
public class TextDecorationStyleManager extends IdentifierManager {
    
    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();
    static {
        // There is no normal or none key. solid names the plain style and is also the initial
        // value.
        values.put("solid",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "solid"));
        values.put("double",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "double"));
        values.put("dotted",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "dotted"));
        values.put("dashed",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "dashed"));
        values.put("wavy",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "wavy"));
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
        return "text-decoration-style";
    }

    /**
     * Returns the initial value of the property.
     */
    public Value getDefaultValue() {
        // A new value is built on each call. It matches the map's solid entry in content but is a
        // different object, so compare by content, not with ==.
        return new StringValue(CSSPrimitiveValue.CSS_IDENT, "solid");
    }

    /**
     * Returns the identifiers map for this property.
     */
    public StringMap getIdentifiers(){
        return values;
    }
}
