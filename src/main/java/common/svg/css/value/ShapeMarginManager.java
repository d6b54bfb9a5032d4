package common.svg.css.value;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.value.LengthManager;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;

/**
 * This class provides a manager for the 'shape-margin' property values.
 * 
 */
public class ShapeMarginManager extends LengthManager {
    
    /**
     * Returns the name of this property.
     */
    public String getPropertyName() {
        return "shape-margin";
    }

    /**
     * Returns 'no'.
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
     * This property is additive.
     */
    public boolean isAdditiveProperty() {
        // Reports true, unlike the keyword managers in this package, which all report false.
        return true;
    }

    /**
     * The available property types : length.
     */
    public int getPropertyType() {
        return SVGTypes.TYPE_UNKNOWN;
    }

    /**
     * Returns '<length>'.
     */
    public Value getDefaultValue() {
        // The initial value is the shared number zero from ValueConstants, not a length carrying a
        // unit.
        return ValueConstants.NUMBER_0;
    }

    /**
     * Returns the orientation to use when computing lengths.
     */
    protected int getOrientation() {
        return VERTICAL_ORIENTATION;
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
        // inherit is answered here with the shared INHERIT_VALUE. Every other unit goes to
        // LengthManager, which decides which lengths are accepted and throws on the rest.
        switch (lu.getLexicalUnitType()) {
        case LexicalUnit.SAC_INHERIT:
            return ValueConstants.INHERIT_VALUE;
        default:
            return super.createValue(lu, engine);
        }
    }
}
