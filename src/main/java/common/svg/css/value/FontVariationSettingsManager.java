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

/**
 * Manager for 'font-variation-settings': the keyword normal, inherit, or comma-separated entries,
 * each a quoted four-character axis tag followed by a required number.
 */
public class FontVariationSettingsManager
    extends AbstractValueManager {

    /**
     * Returns the name of this property.
     */
    public String getPropertyName() {
        return "font-variation-settings";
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
        // Case order in this switch does not matter. The default case only breaks to the final
        // throw, so any unit other than inherit, an identifier or a string is rejected there.
        switch (lu.getLexicalUnitType()) {
        case LexicalUnit.SAC_INHERIT:
            return ValueConstants.INHERIT_VALUE;
        case LexicalUnit.SAC_IDENT: {
            // Lowercasing and then interning lets == compare against the literal "normal". Without
            // intern() the comparison would fail.
            String s = lu.getStringValue().toLowerCase().intern();
            if (s == "normal") {
                return ValueConstants.NORMAL_VALUE;
            } else {
                throw createInvalidIdentifierDOMException(lu.getStringValue());
            }
        }
        default:
            break;
        case LexicalUnit.SAC_STRING_VALUE:
            // Each axis becomes its own space-separated list. For example, "wght" 700, "wdth" 85.5
            // gives ["wght" 700] and ["wdth" 85.5].
            ListValue result = new ListValue();
            for (;;) {
                // Reached when a comma has nothing after it, as with a trailing comma.
                if (lu == null) {
                    throw createMalformedLexicalUnitDOMException();
                }
                if (lu.getLexicalUnitType() != LexicalUnit.SAC_STRING_VALUE) {
                    throw createInvalidIdentifierDOMException
                        (lu.getStringValue());
                }
                // axis tags are exactly four characters long
                if (lu.getStringValue().length() != 4) {
                    throw createInvalidIdentifierDOMException
                        (lu.getStringValue());
                }
                ListValue value = new ListValue(' ');
                result.append(value);

                value.append(new StringValue(CSSPrimitiveValue.CSS_STRING, lu.getStringValue()));
                lu = lu.getNextLexicalUnit();
                // A tag with nothing after it, such as "wght" alone, is malformed here. In
                // font-feature-settings the setting may be left out.
                if (lu == null) {
                    throw createMalformedLexicalUnitDOMException();
                }
                if (lu.getLexicalUnitType() != LexicalUnit.SAC_REAL &&
                    lu.getLexicalUnitType() != LexicalUnit.SAC_INTEGER) {
                    throw createInvalidIdentifierDOMException
                        (lu.getStringValue());
                }
                // Integer and real inputs are both stored as a CSS_NUMBER FloatValue.
                value.append(new FloatValue
                    (CSSPrimitiveValue.CSS_NUMBER,
                     lu.getLexicalUnitType() == LexicalUnit.SAC_INTEGER ? lu.getIntegerValue() : lu.getFloatValue()));

                lu = lu.getNextLexicalUnit();
                // Reaching the end of input right after a number ends the list normally.
                if (lu == null) break;
                if (lu.getLexicalUnitType() != LexicalUnit.SAC_OPERATOR_COMMA)
                    throw createInvalidIdentifierDOMException
                        (lu.getStringValue());
                lu = lu.getNextLexicalUnit();
            }
            return result;
        }
        throw createInvalidLexicalUnitDOMException(lu.getLexicalUnitType());
    }
}
