/*
 * Wraps a LocalDateTime for cached formatting. It is typed as ChronoLocalDateTime because that is
 * the type LocalDateTime is comparable to.
 */
package client.time;

import java.time.LocalDateTime;
import java.time.chrono.ChronoLocalDateTime;

import org.jetbrains.annotations.NotNull;

public class CachedLocalDateTime extends CachedTemporalAccessor<ChronoLocalDateTime<?>> {
    public CachedLocalDateTime(@NotNull LocalDateTime localDateTime) {
        super(localDateTime);
    }

    @Override
    @NotNull
    public LocalDateTime getTemporal() {
        // The cast holds because the constructor accepts only a LocalDateTime.
        return (LocalDateTime) super.getTemporal();
    }
}
