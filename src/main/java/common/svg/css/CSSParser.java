package common.svg.css;

import common.svg.css.value.FontFeatureSettingsManager;
import common.svg.css.value.FontVariantCapsManager;
import common.svg.css.value.FontVariantEastAsianManager;
import common.svg.css.value.FontVariantLigaturesManager;
import common.svg.css.value.FontVariantNumericManager;
import common.svg.css.value.FontVariationSettingsManager;
import common.svg.css.value.MixBlendedModeManager;
import common.svg.css.value.PaintOrderManager;
import common.svg.css.value.ShapeMarginManager;
import common.svg.css.value.ShapePaddingManager;
import common.svg.css.value.TextDecorationLineManager;
import common.svg.css.value.TextDecorationStyleManager;
import common.svg.css.value.TextIndentManager;
import common.svg.css.value.TextOrientationManager;
import common.svg.css.value.TextTransformManager;
import common.svg.css.value.VectorEffectManager;
import common.svg.css.value.WhiteSpaceManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.css.engine.CSSContext;
import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.SVGCSSEngine;
import org.apache.batik.css.engine.value.ShorthandManager;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueManager;
import org.apache.batik.css.parser.DefaultDocumentHandler;
import org.apache.batik.css.parser.DefaultErrorHandler;
import org.apache.batik.css.parser.Parser;
import org.apache.batik.util.ParsedURL;
import org.jetbrains.annotations.NotNull;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSValue;

/**
 * Parses the text of a style attribute into a CSSDeclaration, with Batik's SVG value managers and
 * the ones in common.svg.css.value, and compares Batik values by content.
 */
public final class CSSParser {

    /**
     * Holds every value manager by property name and is what the managers' createValue asks for:
     * it has no base URI, so url(#id) stays as written, and its context is neither dynamic nor
     * interactive; anything else asked of the context, such as a system colour, is unsupported.
     */
    private static final CSSEngine ENGINE = new SVGCSSEngine(
            null,
            null,
            new Parser(),
            new ValueManager[] {
                    new FontFeatureSettingsManager(),
                    new FontVariantCapsManager(),
                    new FontVariantEastAsianManager(),
                    new FontVariantLigaturesManager(),
                    new FontVariantNumericManager(),
                    new FontVariationSettingsManager(),
                    new MixBlendedModeManager(),
                    new PaintOrderManager(),
                    new ShapeMarginManager(),
                    new ShapePaddingManager(),
                    new TextDecorationLineManager(),
                    new TextDecorationStyleManager(),
                    new TextIndentManager(),
                    new TextOrientationManager(),
                    new TextTransformManager(),
                    new VectorEffectManager(),
                    new WhiteSpaceManager()
            },
            new ShorthandManager[0],
            (CSSContext) Proxy.newProxyInstance(CSSContext.class.getClassLoader(), new Class<?>[] {CSSContext.class}, (proxy, method, args) -> {
                // Every boolean question, such as whether the context is dynamic or interactive,
                // answers false. The proxy's equals, hashCode and toString also come here: equals
                // answers false, and the other two throw.
                if (method.getReturnType() == boolean.class) {
                    return false;
                }
                throw new UnsupportedOperationException(method.getName());
            })
    ) {
        @Override
        public ParsedURL getCSSBaseURI() {
            return null;
        }
    };

    private CSSParser() { }

    /**
     * Each property becomes a term in the order written. A syntax error throws CSSParseException;
     * an unknown property or a value its manager rejects throws DOMException.
     */
    public static @NotNull CSSDeclaration parseStyle(@NotNull String styleText) {
        // Terms keep the order in which the parser reports the properties.
        List<CSSTerm> termList = new ArrayList<>();

        // A fresh parser is made per call, since its handlers capture this call's term list.
        Parser parser = new Parser();
        parser.setErrorHandler(new DefaultErrorHandler() {
            @Override
            public void error(CSSParseException e) {
                // CSSParseException is unchecked, so rethrowing it ends parsing at the first error
                // and passes it through parseStyleDeclaration to the caller.
                throw e;
            }
        });
        parser.setDocumentHandler(new DefaultDocumentHandler() {
            @Override
            public void property(String name, LexicalUnit value, boolean important) {
                // -1 means no value manager is registered under this name.
                int index = ENGINE.getPropertyIndex(name);
                if (index == -1) {
                    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "unknown property: " + name);
                }
                ValueManager valueManager = ENGINE.getValueManagers()[index];
                // createValue throws DOMException for a value the manager rejects. The term keeps
                // the lexical unit, the built value and the important flag.
                termList.add(new CSSTerm(name, valueManager, value, valueManager.createValue(value, ENGINE), important));
            }
        });

        try {
            parser.parseStyleDeclaration(styleText);
        } catch (IOException e) {
            // a string source is never read from outside
            throw new UncheckedIOException(e);
        }

        return new CSSDeclaration(termList);
    }

    /**
     * Values are equal when they have the same type and CSS text; lists compare item by item.
     */
    public static boolean equals(@NotNull Value value1, @NotNull Value value2) {
        // The same object is equal without further checks.
        if (value1 == value2) return true;

        short type = value1.getCssValueType();
        // Values of different kinds, such as a primitive and a list, are never equal.
        if (type != value2.getCssValueType()) return false;

        if (type == CSSValue.CSS_VALUE_LIST) {
            // Lists of different length differ. Otherwise every item must be equal in order, so
            // "10 20" and "20 10" differ.
            if (value1.getLength() != value2.getLength()) return false;
            for (int i = 0; i < value1.getLength(); i++) {
                if (!equals(value1.item(i), value2.item(i))) return false;
            }
            return true;
        }

        // Primitives must also share a primitive type, so equal text under different types still
        // differs.
        if (type == CSSValue.CSS_PRIMITIVE_VALUE && value1.getPrimitiveType() != value2.getPrimitiveType()) return false;

        // The text comparison is exact, including case.
        return value1.getCssText().equals(value2.getCssText());
    }

    /**
     * Agrees with equals: built from the CSS text, and item by item for lists.
     */
    public static int hashcode(@NotNull Value value) {
        // Equal non-list values share their CSS text, so hashing the text alone keeps hashcode
        // consistent with equals.
        if (value.getCssValueType() != CSSValue.CSS_VALUE_LIST) {
            return value.getCssText().hashCode();
        }
        // An empty list hashes to 1. Two items with hashes a and b give 31 * (31 + a) + b.
        int result = 1;
        for (int i = 0; i < value.getLength(); i++) {
            result = 31 * result + hashcode(value.item(i));
        }
        return result;
    }
}
