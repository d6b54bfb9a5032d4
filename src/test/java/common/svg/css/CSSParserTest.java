/*
 * Checks CSSParser.parseStyle and the CSSDeclaration it returns. Default-valued properties are
 * removed, and sort orders properties by name. getCssText writes values in a normalized form, and
 * equality compares normalized content in declaration order. Malformed input throws DOMException
 * for a bad value or an unknown property, and CSSParseException for a syntax error.
 */
package common.svg.css;

import org.junit.Test;
import org.w3c.css.sac.CSSParseException;
import org.w3c.dom.DOMException;

import static org.junit.Assert.*;

public class CSSParserTest {

    /**
     * Removes defaults before sorting, so the written text holds only the non-default properties,
     * in sorted order.
     */
    private static String clean(String style) {
        CSSDeclaration declaration = CSSParser.parseStyle(style);
        declaration.removeDefaultStyles();
        declaration.sort();
        return declaration.getCssText();
    }

    @Test
    public void styleIsCleanedSortedAndWritten() {
        // rgb(255,0,128) is written as #ff0080. stroke:none, letter-spacing:0 and
        // mix-blend-mode:normal are dropped as defaults.
        assertEquals("fill:#ff0080;font-family:'Open Sans';paint-order:stroke",
                clean("fill:rgb(255,0,128);stroke:none;letter-spacing:0;mix-blend-mode:normal;font-family:'Open Sans';paint-order:stroke"));
    }

    @Test
    public void defaultsAreFoundByContent() {
        // the text-decoration-style default is built anew on each call
        assertEquals("", clean("text-decoration-style:solid;text-orientation:mixed;shape-margin:0;word-spacing:0;vector-effect:none"));
        assertEquals("letter-spacing:1px;text-decoration-style:wavy", clean("text-decoration-style:wavy;letter-spacing:1px"));
    }

    @Test
    public void valuesAreWrittenInTheirOwnForm() {
        // The percentage rgb keeps its form, gaining only spaces, instead of being turned into
        // hex. The !important flag and url references are kept.
        assertEquals("stroke:rgb(10%, 0, 0);fill:url(#grad) !important;clip-path:url(#c1)",
                CSSParser.parseStyle("stroke:rgb(10%,0,0);fill:url(#grad) !important;clip-path:url(#c1)").getCssText());
        // Feature tags are written in single quotes, ON becomes on, and the decimal 85.5 is kept.
        assertEquals("font-feature-settings:'liga' 0,'kern' on,'smcp';font-variation-settings:'wght' 700,'wdth' 85.5",
                CSSParser.parseStyle("font-feature-settings:\"liga\" 0, \"kern\" ON, \"smcp\";font-variation-settings:'wght' 700, 'wdth' 85.5").getCssText());
    }

    @Test
    public void sortKeepsTheOrderOfRepeatedProperties() {
        CSSDeclaration declaration = CSSParser.parseStyle("stroke:red;fill:blue;stroke:green");
        declaration.sort();
        // The sort is stable: the two stroke entries keep their relative order.
        assertEquals("fill:blue;stroke:red;stroke:green", declaration.getCssText());
    }

    @Test
    public void declarationsAreEqualByContent() {
        CSSDeclaration a = CSSParser.parseStyle("fill:rgb(255,0,0);font-variation-settings:'wght' 700;text-decoration-style:solid");
        // rgb and hex colours, double and single quotes, 700 and 700.0, and letter case all
        // compare equal, and the hashes match.
        CSSDeclaration b = CSSParser.parseStyle("fill:#f00;font-variation-settings:\"wght\" 700.0;text-decoration-style:SOLID");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Any one of these makes declarations unequal: an added !important, a different property
        // order, or 1 versus on.
        assertNotEquals(a, CSSParser.parseStyle("fill:#f00;font-variation-settings:'wght' 700;text-decoration-style:solid !important"));
        assertNotEquals(a, CSSParser.parseStyle("font-variation-settings:'wght' 700;fill:#f00;text-decoration-style:solid"));
        assertNotEquals(CSSParser.parseStyle("font-feature-settings:'liga' 1"), CSSParser.parseStyle("font-feature-settings:'liga' on"));
    }

    @Test
    public void malformedStylesThrow() {
        // Each entry is well-formed syntax, but its value is one the property rejects or its
        // property is unknown, so DOMException is expected.
        String[] domErrors = {
                "font-variation-settings:'wght'",
                "font-variation-settings:'wg' 1",
                "font-feature-settings:'liga' yes",
                "font-feature-settings:'liga' 1 x",
                "mix-blend-mode:foo",
                "text-indent:red",
                "no-such-property:1",
        };
        for (String style : domErrors) {
            try {
                CSSParser.parseStyle(style);
                fail(style);
            } catch (DOMException expected) {
                // rejected by its value manager, or unknown
            }
        }
        // A missing value, a trailing comma and a missing colon are syntax errors, so they raise
        // CSSParseException instead.
        for (String style : new String[] {"fill:red;;stroke:", "font-variation-settings:'wght' 1,", "fill red"}) {
            try {
                CSSParser.parseStyle(style);
                fail(style);
            } catch (CSSParseException expected) {
                // syntax error
            }
        }
    }
}
