/*
 * Builds, parses, copies and serializes W3C DOM documents for SVG data, and wraps parser and
 * transformer errors in SVGPlanException. Two shared factories are set up once in the static
 * block, before any method can run, so every DocumentBuilder made later skips comments and has the
 * listed external-entity, DTD and XInclude features off. Each call makes its own DocumentBuilder
 * or Transformer from those factories rather than sharing one. Every write path ends in the
 * three-argument toOutputStream, which fixes encoding, the standalone flag, indentation and CDATA
 * output for style elements; svgToSvgIndentXML chains parsing straight into that writer.
 */
package common.svg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SVGUtils {

    /**
     * Shared by all methods, and configured only in the static block, which runs before any of
     * them.
     */
    private static final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    private static final TransformerFactory transformerFactory = TransformerFactory.newInstance();

    static {
        documentBuilderFactory.setIgnoringComments(true);
        // keep parsed SVG data from pulling in external entities and DTDs
        disableFeature("http://xml.org/sax/features/external-general-entities");
        disableFeature("http://xml.org/sax/features/external-parameter-entities");
        disableFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd");
        documentBuilderFactory.setXIncludeAware(false);
    }

    private SVGUtils() { }

    /**
     * If the parser rejects a feature, that feature keeps the parser's default and class
     * initialization still succeeds.
     */
    private static void disableFeature(String feature) {
        try {
            documentBuilderFactory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // the parser does not support this feature
        }
    }

    // Create

    public @NotNull static Document createDocument() throws SVGPlanException {
        try {
            // A fresh builder is made per call because a DocumentBuilder is not meant to be shared
            // across threads, while the configured factory can be reused.
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            return documentBuilder.newDocument();

        } catch (ParserConfigurationException e) {
            throw new SVGPlanException("SVG document creating error", e);
        }
    }
    public @NotNull static Document createDocument(@NotNull byte[] svgData) throws IOException, SVGPlanException {
        return createDocument(new ByteArrayInputStream(svgData));
    }
    /**
     * Parse failures surface as SVGPlanException, while read failures on the stream pass through
     * unchanged as IOException.
     */
    public @NotNull static Document createDocument(@NotNull InputStream svgStream) throws IOException, SVGPlanException {
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            return documentBuilder.parse(svgStream);

        } catch (ParserConfigurationException | SAXException e) {
            throw new SVGPlanException("SVG document parsing error", e);
        }
    }

    public @NotNull static Document cloneDocument(@NotNull Document doc) throws SVGPlanException {
        try {
            // A transformer with no stylesheet copies the source tree unchanged, and a DOMResult
            // given no node receives a new Document, so edits to the copy leave doc untouched.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            DOMResult result = new DOMResult();
            transformer.transform(source, result);

            return (Document) result.getNode();

        } catch (TransformerException e) {
            throw new SVGPlanException("SVG document cloning error", e);
        }
    }

    // Write

    public @NotNull static byte[] toByteArray(@NotNull Document doc) throws SVGPlanException {
        return toByteArray(doc, false);
    }
    /**
     * Writes through toOutputStream into an in-memory buffer and returns its bytes, which are
     * UTF-8 encoded.
     */
    public @NotNull static byte[] toByteArray(@NotNull Document doc, boolean addIndent) throws SVGPlanException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        toOutputStream(
                out,
                doc,
                addIndent
        );

        return out.toByteArray();
    }

    public static void toOutputStream(
            @NotNull OutputStream out,
            @NotNull Document doc
    ) throws SVGPlanException {
        toOutputStream(
                out,
                doc,
                false
        );
    }
    public static void toOutputStream(
            @NotNull OutputStream out,
            @NotNull Document doc,
            boolean addIndent
    ) throws SVGPlanException {
        try {
            Transformer transformer = transformerFactory.newTransformer();

            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "no");
            // INDENT is set to no first so the plain path is explicit, then overridden when
            // addIndent is true; an indent-amount of 1 indents each nesting level by one space.
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            if (addIndent) {
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "1");
            }
            // Text inside style elements is written as CDATA, so CSS characters such as '<' or '&'
            // are not turned into entities. Both a style element in no namespace and one in the SVG
            // namespace are named, the latter in the JDK transformer's uri:local form.
            transformer.setOutputProperty(OutputKeys.CDATA_SECTION_ELEMENTS, "style http://www.w3.org/2000/svg:style");

            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(out);
            // The caller's stream is written to but not closed here, so the caller still owns out.
            transformer.transform(source, result);

        } catch (TransformerException e) {
            throw new SVGPlanException("SVG document transforming error", e);
        }
    }

    // OTHER

    public @NotNull static byte[] svgToSvgIndentXML(@NotNull byte[] svgData) throws SVGPlanException {
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            // Unlike createDocument, read errors are wrapped as well, so callers see only
            // SVGPlanException; comments are already dropped by the factory before the indented
            // rewrite.
            Document doc = documentBuilder.parse(new ByteArrayInputStream(svgData));

            return toByteArray(doc, true);

        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new SVGPlanException("SVG document transforming error", e);
        }
    }
}
