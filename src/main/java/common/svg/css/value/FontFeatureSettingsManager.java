/*
 * Parses font-feature-settings for the Batik CSS engine. createValue turns a chain of lexical
 * units into one of three results: inherit, the shared normal constant, or a list with one
 * space-separated entry for each comma-separated feature. Each entry holds the quoted feature tag
 * and, when one is given, an integer or an on or off keyword. The other methods report fixed
 * metadata: the property is inherited, animatable and not additive, and its initial value is
 * normal.
 */
package common.svg.css.value;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.value.AbstractValueManager;
import org.apache.batik.css.engine.value.FloatValue;
import org.apache.batik.css.engine.value.ListValue;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSPrimitiveValue;

public class FontFeatureSettingsManager
extends AbstractValueManager {

    /**
     * Returns the name of this property.
     */
    public String getPropertyName() {
        return "font-feature-settings";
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
     * The available property types.
     */
    public int getPropertyType() {
        return SVGTypes.TYPE_UNKNOWN;
    }

    /**
     * Returns the initial value of the property.
     */
    public Value getDefaultValue() {
        // This is the same constant createValue returns for a declared normal, so a declared
        // normal and the initial value are one object.
        return ValueConstants.NORMAL_VALUE;
    }

    /**
     * Creates a new Value object.
     * The Value type can be retrieved using the getPrimitiveType() method.
     * Its string representation can be retrieved using the getStringValue()
     * method.
     * @param lu The LexicalUnit used to construct the Value.
     * @exception DOMException
     *            SYNTAX_ERR: if the value can't be parsed.
     */
    public Value createValue(LexicalUnit lu, CSSEngine engine)
        throws DOMException {
        // Only the type of the first unit selects a branch; the string branch then walks the rest
        // of the chain itself.
        switch (lu.getLexicalUnitType()) {
        case LexicalUnit.SAC_INHERIT:
            return ValueConstants.INHERIT_VALUE;
        case LexicalUnit.SAC_IDENT: {
            // Lowercasing and then interning lets == match the literal, so NORMAL or Normal also
            // gives the shared constant, and any other keyword throws.
            String s = lu.getStringValue().toLowerCase().intern();
            if (s == "normal") {
                return ValueConstants.NORMAL_VALUE;
            } else {
                throw createInvalidIdentifierDOMException(lu.getStringValue());
            }
        }
        // Any other first unit, such as a bare number, breaks out to the invalid-lexical-unit
        // error at the end rather than running into the string branch.
        default:
            break;
        case LexicalUnit.SAC_STRING_VALUE:
            ListValue result = new ListValue();
            for (;;) {
                // lu can only be null here after a comma, so a trailing comma, as in "liga", ends
                // as malformed.
                if (lu == null) {
                    throw createMalformedLexicalUnitDOMException();
                }
                // Every entry must start with a string, so "liga" 1, 2 fails on the 2.
                if (lu.getLexicalUnitType() != LexicalUnit.SAC_STRING_VALUE) {
                    throw createInvalidIdentifierDOMException
                        (lu.getStringValue());
                }
                // For example, "liga" 0, "kern" yields the entries ["liga" 0] and ["kern"], and
                // each tag keeps its written case.
                ListValue value = new ListValue(' ');
                result.append(value);
                value.append(new StringValue(CSSPrimitiveValue.CSS_STRING, lu.getStringValue()));
                lu = lu.getNextLexicalUnit();
                if (lu == null) {
                    return result;
                }
                // A comma straight after the tag closes an entry that has no setting.
                if (lu.getLexicalUnitType() == LexicalUnit.SAC_OPERATOR_COMMA) {
                    lu = lu.getNextLexicalUnit();
                    continue;
                }
                if (lu.getLexicalUnitType() == LexicalUnit.SAC_INTEGER) {
                    value.append(new FloatValue
                        (CSSPrimitiveValue.CSS_NUMBER, lu.getIntegerValue()));
                } else if (lu.getLexicalUnitType() == LexicalUnit.SAC_IDENT) {
                    // on and off are stored lowercased; any other keyword, or a unit that is
                    // neither an integer nor a keyword, throws.
                    String s = lu.getStringValue().toLowerCase().intern();
                    if (s != "on" &&
                        s != "off") {
                        throw createInvalidIdentifierDOMException
                            (lu.getStringValue());
                    }
                    value.append(new StringValue(CSSPrimitiveValue.CSS_IDENT, s));
                } else {
                    throw createInvalidIdentifierDOMException(lu.getStringValue());
                }

                lu = lu.getNextLexicalUnit();
                if (lu == null) {
                    return result;
                }
                // A setting must be followed by a comma or the end of the chain, so "liga" 1 2
                // fails on the 2.
                if (lu.getLexicalUnitType() != LexicalUnit.SAC_OPERATOR_COMMA)
                    throw createInvalidIdentifierDOMException
                        (lu.getStringValue());
                lu = lu.getNextLexicalUnit();
            }
        }
        throw createInvalidLexicalUnitDOMException(lu.getLexicalUnitType());
    }
}
