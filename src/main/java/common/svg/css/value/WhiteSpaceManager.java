/*
 * Declares the white-space CSS property for Batik's CSS engine as an inherited, animatable,
 * non-additive identifier property whose default is normal. IdentifierManager's inherited keyword
 * parsing looks values up through getIdentifiers, so the six keywords of the static map, filled at
 * class load, are the whole accepted set.
 */
package common.svg.css.value;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.dom.css.CSSPrimitiveValue;

public class WhiteSpaceManager extends IdentifierManager {
    protected static final StringMap values = new StringMap();

    static {
        // Uses the shared NORMAL_VALUE constant rather than a new StringValue, so a parsed normal
        // is the same object getDefaultValue returns.
        values.put("normal", ValueConstants.NORMAL_VALUE);
        values.put("nowrap", new StringValue(CSSPrimitiveValue.CSS_IDENT, "nowrap"));
        values.put("pre", new StringValue(CSSPrimitiveValue.CSS_IDENT, "pre"));
        values.put("pre-wrap", new StringValue(CSSPrimitiveValue.CSS_IDENT, "pre-wrap"));
        values.put("pre-line", new StringValue(CSSPrimitiveValue.CSS_IDENT, "pre-line"));
        values.put("break-spaces", new StringValue(CSSPrimitiveValue.CSS_IDENT, "break-spaces"));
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
        return "white-space";
    }

    public Value getDefaultValue() {
        return ValueConstants.NORMAL_VALUE;
    }

    public StringMap getIdentifiers() {
        return values;
    }

}
