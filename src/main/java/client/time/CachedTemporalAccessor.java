/*
 * Pairs a date-time value with the text it was last formatted to, so repeated formatting with the
 * same formatter reuses one string. Ordering, equality and hashing all come from the wrapped
 * value.
 */
package client.time;

import java.io.Serializable;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CachedTemporalAccessor<T extends TemporalAccessor & Comparable<T>> implements Comparable<CachedTemporalAccessor<T>>, Serializable {
    public CachedTemporalAccessor(@NotNull T temporal) {
        this.temporal = temporal;
    }

    @NotNull
    private final T temporal;

    @NotNull
    public T getTemporal() {
        return temporal;
    }

    @Nullable
    private transient DateTimeFormatter formatter;
    @Nullable
    private transient String string;

    @NotNull
    public String format(@NotNull DateTimeFormatter formatter) {
        // The cache is keyed by formatter identity, not by equals, so a different formatter
        // instance recomputes the text. Both cache fields are transient, so after deserialization
        // the formatter is null and the first call formats afresh.
        if (this.formatter != formatter) {
            string = formatter.format(temporal);
            this.formatter = formatter;
        }
        return string;
    }

    @Override
    public int compareTo(@NotNull CachedTemporalAccessor<T> o) {
        return temporal.compareTo(o.temporal);
    }

    /**
     * Equality ignores both the subclass and the cache. The method is final, so any two wrappers
     * with equal values match and hash alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CachedTemporalAccessor)) return false;
        final CachedTemporalAccessor<?> that = (CachedTemporalAccessor<?>) o;
        return temporal.equals(that.temporal);
    }

    @Override
    public final int hashCode() {
        return temporal.hashCode();
    }

    @Override
    public String toString() {
        return temporal.toString();
    }
}
