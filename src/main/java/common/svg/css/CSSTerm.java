/*
 * Holds one parsed CSS property as used by CSSDeclaration: its name, Batik value manager, lexical
 * unit, value and important flag, all fixed at construction.
 */
package common.svg.css;

import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueManager;
import org.jetbrains.annotations.NotNull;
import org.w3c.css.sac.LexicalUnit;

public class CSSTerm {

    private final @NotNull String propertyName;
    private final @NotNull ValueManager valueManager;
    private final @NotNull LexicalUnit lexicalUnit;
    private final @NotNull Value value;
    private final    boolean important;

    /**
     * Lazily cached hash, where zero means not yet computed, so a term whose hash really is zero
     * is recomputed on every call.
     */
    private volatile int hashCode = 0;

    public CSSTerm(@NotNull String propertyName, @NotNull ValueManager valueManager, @NotNull LexicalUnit lexicalUnit, @NotNull Value value, boolean important) {
        this.propertyName = propertyName;
        this.valueManager = valueManager;
        this.lexicalUnit = lexicalUnit;
        this.value = value;
        this.important = important;
    }

    // getters

    public @NotNull String getPropertyName() {
        return propertyName;
    }

    public @NotNull ValueManager getValueManager() {
        return valueManager;
    }

    public @NotNull LexicalUnit getLexicalUnit() {
        return lexicalUnit;
    }

    public @NotNull Value getValue() {
        return value;
    }

    public boolean isImportant() {
        return important;
    }

    // EQ / HC

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CSSTerm that = (CSSTerm) obj;

        // Equality, like hashCode, uses only the important flag, the name and the value, so terms
        // that differ only in value manager or lexical unit are equal.
        if (important != that.important) return false;
        if (!propertyName.equals(that.propertyName)) return false;

        return CSSParser.equals(value, that.value);
    }
    @Override
    public int hashCode() {
        // Concurrent first calls may each compute the hash; volatile makes the stored result
        // visible to other threads.
        if (hashCode != 0) return hashCode;

        int result = propertyName.hashCode();
        result = 31 * result + CSSParser.hashcode(value);
        result = 31 * result + (important ? 1 : 0);

        return (hashCode = result);
    }
}
