/*
 * Declares the vector-effect CSS property for Batik's CSS engine as an inherited, animatable,
 * non-additive identifier property defaulting to none. Keyword parsing inherited from
 * IdentifierManager resolves values through getIdentifiers, so the five keywords placed in the
 * static map at class load are the only ones it accepts.
 */
package common.svg.css.value;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.dom.css.CSSPrimitiveValue;

public class VectorEffectManager extends IdentifierManager {
    protected static final StringMap values = new StringMap();

    static {
        // Filled once at class load; none reuses the shared NONE_VALUE constant, so a parsed none
        // is the same object as the default.
        values.put("none", ValueConstants.NONE_VALUE);
        values.put("non-scaling-stroke", new StringValue(CSSPrimitiveValue.CSS_IDENT, "non-scaling-stroke"));
        values.put("non-scaling-size", new StringValue(CSSPrimitiveValue.CSS_IDENT, "non-scaling-size"));
        values.put("non-rotation", new StringValue(CSSPrimitiveValue.CSS_IDENT, "non-rotation"));
        values.put("fixed-position", new StringValue(CSSPrimitiveValue.CSS_IDENT, "fixed-position"));
    }

    public boolean isInheritedProperty() {
        return true;
    }

    public boolean isAnimatableProperty() {
        return true;
    }

    public boolean isAdditiveProperty() {
        return false;
    }

    public int getPropertyType() {
        return SVGTypes.TYPE_IDENT;
    }

    public String getPropertyName() {
        return "vector-effect";
    }

    public Value getDefaultValue() {
        return ValueConstants.NONE_VALUE;
    }

    public StringMap getIdentifiers() {
        return values;
    }
}
