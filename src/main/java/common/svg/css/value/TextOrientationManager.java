package common.svg.css.value;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * Manager for the 'text-orientation' property values. The accepted keywords are the keys of the
 * map below, and the property is inherited.
 */
public class TextOrientationManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();
    static {
        // There is no normal key. mixed serves as the initial value.
        values.put("mixed",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "mixed"));
        values.put("upright",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "upright"));
        values.put("sideways-right",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "sideways-right"));
        // sideways and sideways-right are accepted as separate identifiers, and nothing here maps
        // one onto the other.
        values.put("sideways",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "sideways"));
        values.put("use-glyph-orientation",
                   new StringValue(CSSPrimitiveValue.CSS_IDENT,
                                   "use-glyph-orientation"));
    }

    /**
     * Returns true as this property is inherited.
     */
    public boolean isInheritedProperty() {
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
    public int getPropertyType() {
        return SVGTypes.TYPE_IDENT;
    }

    /**
     * Returns the name of this property.
     */
    public String getPropertyName() {
        return "text-orientation";
    }

    /**
     * Returns the initial value of the property.
     */
    public Value getDefaultValue() {
        // A new value is built on each call. It matches the map's mixed entry in content but is a
        // different object.
        return new StringValue(CSSPrimitiveValue.CSS_IDENT,
                "mixed");
    }

    /**
     * Returns the identifiers map for this property.
     */
    public StringMap getIdentifiers() {
        return values;
    }
}
