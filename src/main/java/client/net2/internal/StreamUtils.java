package client.net2.internal;

import client.net2.io.CountingInputStream;
import client.net2.io.CountingOutputStream;

import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The body encodings the transport uses: gzip, both ways.
 */
public final class StreamUtils {

	private static final String GZIP = "gzip";

	private StreamUtils() {
	}

	/**
	 * Only gzip is accepted, the one encoding the reading wrapCounting decodes.
	 */
	@NotNull
	public static String getAcceptEncoding() {
		return GZIP;
	}

	@NotNull
	public static String getOutputEncoding() {
		return GZIP;
	}

	/**
	 * A counting stream over a gzip stream writing to out, or null when zip is off. Its count is of
	 * the bytes before encoding, while out counts the encoded ones.
	 */
	@Nullable
	public static CountingOutputStream wrapCounting(boolean zip, @NotNull CountingOutputStream out) throws IOException {
		// GZIPOutputStream writes its trailer only on finish or close, so out's count is complete
		// only after the returned stream is closed.
		return zip ? new CountingOutputStream(new GZIPOutputStream(out)) : null;
	}

	/**
	 * A counting stream over a gzip stream reading from in, or null when there is no encoding. Any
	 * encoding other than gzip throws.
	 */
	@Nullable
	public static CountingInputStream wrapCounting(@Nullable String contentEncoding, @NotNull CountingInputStream in) throws IOException {
		if (contentEncoding == null) {
			return null;
		}
		// The match is exact and case-sensitive, so "GZIP" or "gzip, br" throws.
		if (!GZIP.equals(contentEncoding)) {
			throw new IOException("Unsupported content encoding: " + contentEncoding);
		}
		// GZIPInputStream reads the gzip header from in while it is being built, so a bad or empty
		// body fails here.
		return new CountingInputStream(new GZIPInputStream(in));
	}

}
