package common.svg;

/**
 * Formats the prices shown on a seat plan; SVGEventData holds one for the code that draws it.
 */
public interface PriceFormatter {
}
