/*
 * Declares the text-transform CSS property for Batik's CSS engine as an inherited, animatable,
 * non-additive identifier property whose default is none. The keyword parsing inherited from
 * IdentifierManager resolves a value through the map returned by getIdentifiers, so the static map
 * filled once at class load is the whole set of accepted keywords.
 */
package common.svg.css.value;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.dom.css.CSSPrimitiveValue;

public class TextTransformManager extends IdentifierManager {
    /**
     * Shared by all instances; none maps to the engine's shared NONE_VALUE constant, the same
     * object getDefaultValue returns.
     */
    protected static final StringMap values = new StringMap();

    static {
        values.put("none", ValueConstants.NONE_VALUE);
        values.put("capitalize", new StringValue(CSSPrimitiveValue.CSS_IDENT, "capitalize"));
        values.put("uppercase", new StringValue(CSSPrimitiveValue.CSS_IDENT, "uppercase"));
        values.put("lowercase", new StringValue(CSSPrimitiveValue.CSS_IDENT, "lowercase"));
        values.put("full-width", new StringValue(CSSPrimitiveValue.CSS_IDENT, "full-width"));
        values.put("full-size-kana", new StringValue(CSSPrimitiveValue.CSS_IDENT, "full-size-kana"));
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
        return "text-transform";
    }

    public Value getDefaultValue() {
        return ValueConstants.NONE_VALUE;
    }

    public StringMap getIdentifiers() {
        return values;
    }

}
