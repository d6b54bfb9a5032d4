/*
 * Holds the declarations of one CSS style as an ordered list of CSSTerm and writes them back as
 * compact CSS text. The list is stored exactly as passed to the constructor, so
 * removeDefaultStyles and sort change it in place, and it must be mutable. getCssText walks the
 * terms in list order. It turns plain-number rgb() colours into hex, quotes string values, and
 * writes ListValue items recursively through the add overloads. Equality depends on term order, so
 * two declarations with the same terms compare equal only when their lists hold them in the same
 * order, for example after both are sorted.
 */
package common.svg.css;

import java.util.Comparator;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.batik.css.engine.value.FloatValue;
import org.apache.batik.css.engine.value.ListValue;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.jetbrains.annotations.NotNull;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.css.CSSPrimitiveValue;

public final class CSSDeclaration {

    /** An apostrophe that no backslash escapes: one after no backslash or after escaped pairs of them. */
    private static final Pattern UNESCAPED_APOSTROPHE = Pattern.compile("(?<!\\\\)((?:\\\\\\\\)*)'");

    private final @NotNull List<CSSTerm> termList;

    CSSDeclaration(@NotNull List<CSSTerm> termList) {
        this.termList = termList;
    }

    public void removeDefaultStyles() {
        // A term is dropped when CSSParser.equals matches its value to the property's default, or
        // when letter-spacing or word-spacing holds a FloatValue of exactly 0, e.g.
        // letter-spacing:0.
        termList.removeIf(term ->
                CSSParser.equals(
                        term.getValueManager().getDefaultValue(),
                        term.getValue()
                ) ||
                (term.getPropertyName().equals("letter-spacing") && term.getValue() instanceof FloatValue && term.getValue().getFloatValue() == 0f) ||
                (term.getPropertyName().equals("word-spacing") && term.getValue() instanceof FloatValue && term.getValue().getFloatValue() == 0f)
        );
    }

    public void sort() {
        // List.sort is stable, so terms that share a property name keep their relative order.
        termList.sort(Comparator.comparing(CSSTerm::getPropertyName));
    }

    // getters

    public boolean isEmpty() {
        return termList.isEmpty();
    }

    // CSS text

    public @NotNull String getCssText() {

        StringBuilder sb = new StringBuilder();

        for (Iterator<CSSTerm> iterator = termList.iterator() ; iterator.hasNext() ;) {

            CSSTerm term = iterator.next();

            sb.append(term.getPropertyName()).append(':');

            Value value = term.getValue();

            // The hex form is used only when all three channels are plain numbers, so percentage
            // channels fall through to the later branches; the int cast drops any fraction, e.g.
            // rgb(255,0,16) gives #ff0010.
            if (term.getLexicalUnit().getLexicalUnitType() == LexicalUnit.SAC_RGBCOLOR && value.getRed().getPrimitiveType() == CSSPrimitiveValue.CSS_NUMBER && value.getGreen().getPrimitiveType() == CSSPrimitiveValue.CSS_NUMBER && value.getBlue().getPrimitiveType() == CSSPrimitiveValue.CSS_NUMBER) {

                Formatter formatter = new Formatter(sb);
                formatter.format("#%02x%02x%02x", (int) value.getRed().getFloatValue(), (int) value.getGreen().getFloatValue(), (int) value.getBlue().getFloatValue());

            } else if (value instanceof ListValue) {
                add(sb, (ListValue) value);
            } else if (value instanceof StringValue) {
                add(sb, (StringValue) value);
            } else {
                sb.append(value.getCssText());
            }

            if (term.isImportant()) {
                sb.append(" !important");
            }

            // The semicolon goes only between terms, so there is none after the last, e.g.
            // fill:#ff0010;opacity:0.5.
            if (iterator.hasNext()) {
                sb.append(';');
            }
        }

        return sb.toString();
    }

    private static void add(@NotNull StringBuilder sb, @NotNull ListValue listValue) {
        if (listValue.getLength() > 0) {
            Value value = listValue.item(0);
            if (value instanceof StringValue) {
                add(sb, (StringValue) value);
            } else if (value instanceof ListValue) {
                add(sb, (ListValue) value);
            } else {
                sb.append(value.getCssText());
            }
        }
        // The first item is written without a separator, and each later one is preceded by the
        // list's separator char; an empty list writes nothing.
        for (int i = 1; i < listValue.getLength(); i++) {
            sb.append(listValue.getSeparatorChar());
            Value value = listValue.item(i);
            if (value instanceof StringValue) {
                add(sb, (StringValue) value);
            } else if (value instanceof ListValue) {
                add(sb, (ListValue) value);
            } else {
                sb.append(value.getCssText());
            }
        }
    }

    private static void add(@NotNull StringBuilder sb, @NotNull StringValue stringValue) {
        // Only CSS_STRING values are single-quoted; the parser keeps escapes as written, so only
        // an apostrophe not yet escaped gets a backslash. Identifiers, URIs and other types use
        // their own CSS text.
        if (stringValue.getPrimitiveType() == CSSPrimitiveValue.CSS_STRING) {
            // Example: it's becomes 'it\'s'; in a\\'b the apostrophe follows an escaped backslash
            // pair, which $1 keeps, giving 'a\\\'b'.
            sb.append('\'').append(UNESCAPED_APOSTROPHE.matcher(stringValue.getStringValue()).replaceAll("$1\\\\'")).append('\'');
        } else {
            sb.append(stringValue.getCssText());
        }
    }

    // EQ / HC

    @Override
    public boolean equals(Object obj) {

        if (obj == null || getClass() != obj.getClass()) return false;

        CSSDeclaration that = (CSSDeclaration) obj;

        return termList.equals(that.termList);
    }

    @Override
    public int hashCode() {
        return termList.hashCode();
    }
}
