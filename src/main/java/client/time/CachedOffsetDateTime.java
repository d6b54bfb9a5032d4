/*
 * Wraps an OffsetDateTime for cached formatting; OffsetDateTime is comparable to itself, so no
 * narrowing getter is needed.
 */
package client.time;

import java.time.OffsetDateTime;

import org.jetbrains.annotations.NotNull;

public class CachedOffsetDateTime extends CachedTemporalAccessor<OffsetDateTime> {
    public CachedOffsetDateTime(@NotNull OffsetDateTime offsetDateTime) {
        super(offsetDateTime);
    }
}
