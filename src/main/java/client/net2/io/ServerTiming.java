package client.net2.io;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The metrics of Server-Timing headers, such as {@code exec;dur=12.5;desc="execution", db;dur=3}.
 */
public final class ServerTiming {

	private ServerTiming() {
	}

	/**
	 * Reads every metric of every header value, by name; of metrics with the same name, and of a
	 * metric's dur parameters, the first counts.
	 */
	@NotNull
	public static Map<String, Metric> parse(@NotNull List<String> headerValues) {
		Map<String, Metric> metrics = new LinkedHashMap<>();
		for (String headerValue : headerValues) {
			for (String entry : split(headerValue, ',')) {
				List<String> params = split(entry, ';');
				// The name is the part before the first ';' outside quotes, already trimmed.
				String name = params.get(0);
				// An empty name, as from an empty header value, is skipped. A repeated name keeps
				// the first metric.
				if (name.isEmpty() || metrics.containsKey(name)) {
					continue;
				}
				BigDecimal duration = null;
				for (String param : params.subList(1, params.size())) {
					int eq = param.indexOf('=');
					// eq > 0 requires a parameter name before '='. The name matches dur in any
					// case, so DUR=3 counts.
					if (eq > 0 && param.substring(0, eq).trim().equalsIgnoreCase("dur")) {
						try {
							// A quoted value such as dur="3" is not a number and leaves the
							// duration null.
							duration = new BigDecimal(param.substring(eq + 1).trim());
						} catch (NumberFormatException e) {
							// a malformed duration counts as none
						}
						// Only the first dur parameter is looked at, even when its value was
						// malformed.
						break;
					}
				}
				// A metric without a usable dur is still kept, with a null duration.
				metrics.put(name, new Metric(duration));
			}
		}
		return metrics;
	}

	/**
	 * Splits at each separator outside a quoted string, trimming the parts.
	 */
	@NotNull
	private static List<String> split(@NotNull String text, char separator) {
		List<String> parts = new ArrayList<>();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Quotes stay in the parts; they only stop separators inside them from splitting.
			if (c == '"') {
				quoted = !quoted;
			} else if (c == '\\' && quoted) {
				// Skips the escaped character, so \" inside quotes does not end the quoted string.
				i++;
			} else if (c == separator && !quoted) {
				parts.add(text.substring(start, i).trim());
				start = i + 1;
			}
		}
		// The last part is always added: "" gives [""], and "a;" gives ["a", ""].
		parts.add(text.substring(start).trim());
		return parts;
	}

	public static final class Metric {

		@Nullable
		private final BigDecimal duration;

		private Metric(@Nullable BigDecimal duration) {
			this.duration = duration;
		}

		/**
		 * The dur parameter in milliseconds, or null when the metric has none.
		 */
		@Nullable
		public BigDecimal getDurationAsDecimal() {
			return duration;
		}

	}

}
