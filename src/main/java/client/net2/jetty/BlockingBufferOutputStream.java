/*
 * Buffers bytes bound for another stream and holds back the first real write until another thread
 * has checked the buffer. The first time the buffer has to be emptied, or when the stream closes,
 * fullOrCloseLatch opens. The writing thread then waits on blockLatch until unblock is called.
 * Meanwhile awaitForLength reports whether the whole body fit in the buffer.
 */
package client.net2.jetty;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

class BlockingBufferOutputStream extends OutputStream {

	@NotNull
	private final OutputStream out;

	@NotNull
	private final byte[] buf;

	@NotNull
	private final CountDownLatch fullOrCloseLatch = new CountDownLatch(1);

	@NotNull
	private final CountDownLatch blockLatch = new CountDownLatch(1);

	private volatile int count;

	private volatile boolean closed;

	public BlockingBufferOutputStream(@NotNull OutputStream out) {
		this(out, 8192);
	}

	public BlockingBufferOutputStream(@NotNull OutputStream out,
	                                  int size) {
		if (size < 0) {
			throw new IllegalStateException("size");
		}
		this.out = out;
		buf = new byte[size];
	}

	/**
	 * Every write to the wrapped stream passes through here. The first one opens fullOrCloseLatch,
	 * and each one waits until unblock has been called. Once it has, the await returns at once.
	 */
	private void writeOut(@NotNull byte[] b, int off, int len) throws IOException {
		try {
			fullOrCloseLatch.countDown();
			blockLatch.await();
			out.write(b, off, len);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException();
		}
	}

	private void flushBuffer() throws IOException {
		if (count > 0) {
			writeOut(buf, 0, count);
			count = 0;
		}
	}

	@Override
	public synchronized void write(int b) throws IOException {
		if (count >= buf.length) {
			flushBuffer();
		}
		buf[count++] = (byte) b;
	}

	@Override
	public synchronized void write(@NotNull byte[] b,
	                               int off,
	                               int len) throws IOException {
		if (len >= buf.length) {
			// If the request length exceeds the size of the output buffer, flush the output buffer and then write the data directly.
			// In this way buffered streams will cascade harmlessly.
			flushBuffer();
			writeOut(b, off, len);
		} else {
			if (len > buf.length - count) {
				flushBuffer();
			}
			System.arraycopy(b, off, buf, count, len);
			count += len;
		}
	}

	@Override
	public synchronized void flush() throws IOException {
		flushBuffer();
		out.flush();
	}

	@Override
	public synchronized void close() throws IOException {
		try (OutputStream ignored = out) {
			// closed is set before the final flush so that a thread woken inside writeOut sees the
			// stream as closed while count still holds the buffered length.
			closed = true;
			flushBuffer();
			fullOrCloseLatch.countDown();
		}
	}

	public int awaitForLength() throws InterruptedException {
		fullOrCloseLatch.await();
		return getLength();
	}

	public int awaitForLength(long timeout,
	                          @NotNull TimeUnit unit) throws InterruptedException, TimeoutException {
		if (fullOrCloseLatch.await(timeout, unit)) {
			return getLength();
		}
		throw new TimeoutException();
	}

	private int getLength() {
		// Until unblock, count is still the buffered size. A stream closed after 100 bytes into an
		// 8192-byte buffer gives 100, while one that had to write through, such as a single
		// 10000-byte write, gives -1.
		return closed ? count : -1;
	}

	public void unblock() {
		blockLatch.countDown();
	}
}
