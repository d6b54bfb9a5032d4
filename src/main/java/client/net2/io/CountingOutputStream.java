/*
 * Wraps an output stream and keeps a running total of the bytes written through it.
 */
package client.net2.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Counts the bytes written through it.
 */
public class CountingOutputStream extends FilterOutputStream {

	private long byteCount;

	public CountingOutputStream(@NotNull OutputStream out) {
		super(out);
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		byteCount++;
	}

	@Override
	public void write(@NotNull byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		// The count grows only after the write returns, so a write that throws is not counted.
		byteCount += len;
	}

	public long getByteCount() {
		return byteCount;
	}

}
