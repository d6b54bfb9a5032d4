package common.svg;

/**
 * A failure to create, parse, copy or write an SVG plan document.
 */
public class SVGPlanException extends Exception {

    /**
     * Kept fixed so that serialized instances stay compatible while the class is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the only constructor, so every instance is built with both a message and a cause.
     */
    public SVGPlanException(String message, Throwable cause) {
        super(message, cause);
    }
}
