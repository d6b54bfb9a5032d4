/*
 * Wraps an input stream and keeps a running total of the bytes that pass through it.
 */
package client.net2.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Counts the bytes read or skipped through it.
 */
public class CountingInputStream extends FilterInputStream {

	private long byteCount;

	public CountingInputStream(@NotNull InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		// A return of -1 means end of stream and is not counted.
		if (b != -1) {
			byteCount++;
		}
		return b;
	}

	@Override
	public int read(@NotNull byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		// At end of stream n is -1, and it is 0 when len is 0, so only a positive n adds to the
		// count.
		if (n > 0) {
			byteCount += n;
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = in.skip(n);
		// The count adds the number of bytes actually skipped, which can be less than n.
		byteCount += skipped;
		return skipped;
	}

	public long getByteCount() {
		return byteCount;
	}

}
