/*
 * Wraps a ZonedDateTime for cached formatting. It is typed as ChronoZonedDateTime because that is
 * the type ZonedDateTime is comparable to.
 */
package client.time;

import java.time.ZonedDateTime;
import java.time.chrono.ChronoZonedDateTime;

import org.jetbrains.annotations.NotNull;

public class CachedZonedDateTime extends CachedTemporalAccessor<ChronoZonedDateTime<?>> {
    public CachedZonedDateTime(@NotNull ZonedDateTime zonedDateTime) {
        super(zonedDateTime);
    }

    @Override
    @NotNull
    public ZonedDateTime getTemporal() {
        // The cast holds because the constructor accepts only a ZonedDateTime.
        return (ZonedDateTime) super.getTemporal();
    }
}
