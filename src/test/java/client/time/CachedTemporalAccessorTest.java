/*
 * Checks the cached wrappers around java.time values. Format results are cached per formatter, and
 * ordering, equality and hash come from the wrapped value and its type.
 */
package client.time;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class CachedTemporalAccessorTest {

	@Test
	public void formatIsCachedPerFormatter() {
		CachedLocalDateTime value = new CachedLocalDateTime(LocalDateTime.of(2026, 12, 12, 16, 5));
		DateTimeFormatter time = DateTimeFormatter.ofPattern("HH:mm");
		String first = value.format(time);
		assertEquals("16:05", first);
		// The same formatter returns the identical String instance, so the second call was served
		// from the cache.
		assertSame(first, value.format(time));

		assertEquals("12.12.2026", value.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
		String again = value.format(time);
		assertEquals("16:05", again);
		// Formatting with another formatter replaced the cached entry, so the time text is built
		// anew. The cache holds only the result of the most recent formatter.
		assertNotSame(first, again);
	}

	@Test
	public void orderAndEqualityFollowTheValue() {
		ZonedDateTime noon = ZonedDateTime.of(2026, 12, 12, 12, 0, 0, 0, ZoneId.of("Europe/Riga"));
		List<CachedZonedDateTime> zoned = Arrays.asList(new CachedZonedDateTime(noon.plusHours(1)), new CachedZonedDateTime(noon));
		Collections.sort(zoned);
		assertEquals(noon, zoned.get(0).getTemporal());
		assertEquals(new CachedZonedDateTime(noon), zoned.get(0));
		// The wrapper's hash equals the hash of the wrapped value.
		assertEquals(noon.hashCode(), zoned.get(0).hashCode());
		// the same instant in another zone is another value
		assertNotEquals(new CachedZonedDateTime(noon.withZoneSameInstant(ZoneOffset.UTC)), zoned.get(0));

		OffsetDateTime offset = OffsetDateTime.of(2026, 12, 12, 12, 0, 0, 0, ZoneOffset.UTC);
		assertTrue(new CachedOffsetDateTime(offset).compareTo(new CachedOffsetDateTime(offset.plusSeconds(1))) < 0);
		// Wrappers of different types are unequal even when they carry the same local date and
		// time.
		assertNotEquals(new CachedOffsetDateTime(offset), new CachedLocalDateTime(offset.toLocalDateTime()));
	}

}
