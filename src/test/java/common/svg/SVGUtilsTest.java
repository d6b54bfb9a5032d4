/*
 * Checks SVGUtils parsing, deep cloning and writing of SVG documents. Writing emits an XML
 * declaration, drops comments, wraps style text in CDATA and can indent. Parse and transform
 * failures surface as SVGPlanException with fixed messages, and an external entity is not
 * resolved.
 */
package common.svg;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static org.junit.Assert.*;

public class SVGUtilsTest {

    /**
     * One small plan holds a comment, a style whose text contains a '>' character, and a group
     * with one rect, covering each writing rule.
     */
    private static final String PLAN = "<svg xmlns=\"http://www.w3.org/2000/svg\"><!-- plan --><style>.a>g{fill:red}</style><g id=\"hall\"><rect id=\"s1\"/></g></svg>";

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void parseCloneAndWrite() throws Exception {
        Document doc = SVGUtils.createDocument(new ByteArrayInputStream(PLAN.getBytes(StandardCharsets.UTF_8)));
        // The edit on the clone must not reach the original, which is written below without a
        // class attribute.
        Document copy = SVGUtils.cloneDocument(doc);
        ((Element) copy.getElementsByTagName("rect").item(0)).setAttribute("class", "sold");

        String plain = text(SVGUtils.toByteArray(doc));
        assertTrue(plain, plain.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>"));
        // The style text is written in CDATA so its '>' stays literal. The original rect has no
        // class, which shows the clone is a separate tree.
        assertTrue(plain, plain.endsWith("<style><![CDATA[.a>g{fill:red}]]></style><g id=\"hall\"><rect id=\"s1\"/></g></svg>"));
        assertFalse("comments are dropped", plain.contains("plan -->"));
        // class is written before id even though it was set later.
        assertTrue(text(SVGUtils.toByteArray(copy)).contains("<rect class=\"sold\" id=\"s1\"/>"));

        String indented = text(SVGUtils.toByteArray(doc, true));
        // Indenting uses one space per nesting level.
        assertTrue(indented, indented.contains("\n <g id=\"hall\">\n  <rect id=\"s1\"/>\n </g>"));
        // svgToSvgIndentXML on the raw bytes gives the same text as parsing the bytes and then
        // writing them indented.
        assertEquals(indented, text(SVGUtils.svgToSvgIndentXML(PLAN.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void createdDocumentIsWritable() throws Exception {
        Document doc = SVGUtils.createDocument();
        // A document built in code also gets its style text in CDATA, which here keeps '<'
        // literal.
        doc.appendChild(doc.createElement("svg")).appendChild(doc.createElement("style")).setTextContent("a<b");
        assertTrue(text(SVGUtils.toByteArray(doc)).endsWith("<svg><style><![CDATA[a<b]]></style></svg>"));
    }

    @Test
    public void malformedDataIsAPlanException() throws Exception {
        byte[] broken = "<svg><g></svg>".getBytes(StandardCharsets.UTF_8);
        try {
            SVGUtils.createDocument(broken);
            fail();
        } catch (SVGPlanException expected) {
            // Parsing and transforming report different messages for the same broken input.
            assertEquals("SVG document parsing error", expected.getMessage());
        }
        try {
            SVGUtils.svgToSvgIndentXML(broken);
            fail();
        } catch (SVGPlanException expected) {
            assertEquals("SVG document transforming error", expected.getMessage());
        }
    }

    @Test
    public void externalEntitiesAreNotRead() throws Exception {
        File secret = File.createTempFile("secret", ".txt");
        secret.deleteOnExit();
        Files.write(secret.toPath(), "top secret".getBytes(StandardCharsets.UTF_8));
        // The DOCTYPE declares an entity that points at a temporary file with known content. The
        // text element must come out empty, so the file was not read and no error was raised.
        String svg = "<!DOCTYPE svg [<!ENTITY x SYSTEM \"" + secret.toURI() + "\">]><svg><text>&x;</text></svg>";

        Document doc = SVGUtils.createDocument(svg.getBytes(StandardCharsets.UTF_8));
        assertEquals("", doc.getElementsByTagName("text").item(0).getTextContent());
    }
}
