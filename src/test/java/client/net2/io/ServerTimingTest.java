/*
 * Checks that ServerTiming.parse merges metrics from several header values, keeps the first of
 * each name and reads dur parameters loosely.
 */
package client.net2.io;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

public class ServerTimingTest {

	@Test
	public void metricsAreReadFromEveryHeader() {
		Map<String, ServerTiming.Metric> metrics = ServerTiming.parse(Arrays.asList(
			"exec;dur=12.5;desc=\"a, b; c\", db;desc=x;DUR=3",
			"cache, exec;dur=99, bad;dur=fast"));

		// Keys keep the order of first appearance; the second exec in the second header adds no
		// key.
		assertEquals(Arrays.asList("exec", "db", "cache", "bad"), Arrays.asList(metrics.keySet().toArray()));
		// The first exec wins with 12.5, not 99, and the comma and semicolon inside the quoted
		// desc do not split the entry.
		assertEquals(new BigDecimal("12.5"), metrics.get("exec").getDurationAsDecimal());
		// DUR matches case-insensitively even when it comes after another parameter.
		assertEquals(new BigDecimal("3"), metrics.get("db").getDurationAsDecimal());
		assertNull(metrics.get("cache").getDurationAsDecimal());
		// dur=fast is not a number, so bad keeps its name but has a null duration.
		assertNull(metrics.get("bad").getDurationAsDecimal());
		// An empty header value yields one empty name, which is skipped, so the map stays empty.
		assertTrue(ServerTiming.parse(Collections.singletonList("")).isEmpty());
	}

}
