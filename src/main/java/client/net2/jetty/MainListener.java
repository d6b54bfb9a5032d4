/*
 * Drives one NetCommand through a Jetty exchange and reports state changes, the result or the
 * failure to a NetListener, recording telemetry along the way. On begin it runs the request
 * processor, starts the body writer on the executor, and holds the request until the buffer fills
 * or the body ends, so that a Content-Length can be set. A 200 response is decoded on the executor
 * and finished through success. Other statuses, local errors and failed exchanges go to fail,
 * which acts only once. Exceptions from the listener are caught and dropped.
 */
package client.net2.jetty;

import client.net2.DataConverter;
import client.net2.HttpStatusException;
import client.net2.NetCommand;
import client.net2.NetTelemetry;
import client.net2.internal.StreamUtils;
import client.net2.io.CountingInputStream;
import client.net2.io.CountingOutputStream;
import client.net2.io.ServerTiming;
import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetListener;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;
import client.net2.processor.NetRequestProcessor;
import client.net2.processor.NetResponseProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.client.api.Response;
import org.eclipse.jetty.client.api.Result;
import org.eclipse.jetty.client.util.InputStreamResponseListener;
import org.eclipse.jetty.client.util.OutputStreamContentProvider;
import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.http.HttpStatus;
import org.jetbrains.annotations.NotNull;

class MainListener<Req, Res> extends InputStreamResponseListener implements Request.Listener {

	/**
	 * Holds the first failure so that fail can drop later ones, such as the failure Jetty reports
	 * after an abort.
	 */
	@NotNull
	private final AtomicReference<Throwable> failureReference = new AtomicReference<>();

	@NotNull
	private final Executor executor;

	@NotNull
	private final NetCommand<Req, Res> command;

	@NotNull
	private final DataConverter converter;

	@NotNull
	private final NetListener<Req, Res> listener;

	@NotNull
	private final NetEvent<Req, Res> event;

	@NotNull
	private final NetTelemetry.Builder telemetry;

	/**
	 * Released once the body writer has finished and set the sent counts.
	 */
	@NotNull
	private final CountDownLatch bodyWritten = new CountDownLatch(1);

	/**
	 * Set in onQueued and used by fail and success to compute the total time in milliseconds.
	 */
	private volatile long startTime;

	public MainListener(@NotNull Executor executor,
	                    @NotNull NetCommand<Req, Res> command,
	                    @NotNull DataConverter converter,
	                    @NotNull NetListener<Req, Res> listener) {
		this.executor = executor;
		this.command = command;
		this.converter = converter;
		this.listener = listener;
		this.event = new NetEvent<>(command, command.getCommand(), command.getRequest());
		this.telemetry = new NetTelemetry.Builder(command.getCommand());
	}

	@Override
	public void onQueued(Request request) {
		startTime = System.nanoTime();
		fireState(NetState.STARTED);
	}

	@Override
	public void onBegin(Request request) {
		try {
			// Prepare body
			NetRequestProcessor<Req, Res> requestProcessor = command.getRequestProcessor();
			if (requestProcessor != null) {
				fireState(NetState.REQUEST_PROCESSING);
				requestProcessor.processRequest(command, command.getCommand(), command.getRequest());
				fireState(NetState.REQUEST_PROCESSED);
			}

			// Prepare request
			OutputStreamContentProvider contentProvider = new OutputStreamContentProvider();
			request.content(contentProvider, converter.getContentType());
			// setContent blocks this thread until the body writer has filled the buffer or
			// finished, so the Content-Length header can still be added before the request goes
			// on.
			setContent(request, contentProvider);
		} catch (Throwable thr) {
			// Locally generated errors
			if (!request.abort(thr)) {
				// When abort does not take effect, the error is passed to fail directly so that it
				// is still reported.
				fail(thr);
			}
		}
	}

	@Override
	public void onHeaders(Request request) {
		// after headers are written
		fireState(NetState.CONNECTED);
	}

	@Override
	public void onCommit(Request request) {
		// after buffer is committed
		fireState(NetState.HEADER_SENT);
	}

	@Override
	public void onSuccess(Request request) {
		telemetry.setDataSent(true);
		fireState(NetState.DATA_SENT);
	}

	@Override
	public void onHeaders(Response response) {
		super.onHeaders(response);

		// Headers accessible
		long date = response.getHeaders().getDateField(HttpHeader.DATE.asString());
		// getDateField returns -1 when the Date header is missing, in which case no server time is
		// recorded.
		if (date != -1) {
			telemetry.setServerTime(Instant.ofEpochMilli(date));
		}

		List<String> timingList = response.getHeaders().getValuesList("Server-Timing");
		// Only the exec metric of Server-Timing is used, and it is recorded as the server
		// execution time.
		ServerTiming.Metric metric = ServerTiming.parse(timingList).get("exec");
		if (metric != null) {
			telemetry.setExecutionTime(metric.getDurationAsDecimal());
		}

		fireState(NetState.HEADER_RECEIVED);

		// Consume content async
		if (response.getStatus() == HttpStatus.OK_200) {
			getContent(response);
		} else {
			// Any status other than 200 fails the command without reading the body. It is reported
			// before the abort, which can fail the body writer first with an IOException of its own.
			HttpStatusException exception = new HttpStatusException(response.getStatus(), response.getReason());
			fail(exception);
			response.abort(exception);
		}
	}

	@Override
	public void onComplete(Result result) {
		// super.onComplete ends the stream returned by getInputStream, so the reader thread sees
		// the end or the failure.
		super.onComplete(result);

		if (result.isFailed()) {
			// If a status error or a local error was already reported, this call is ignored by
			// fail's first-failure check.
			fail(result.getFailure());
		}
	}

	private void setContent(@NotNull Request request,
	                        @NotNull OutputStreamContentProvider contentProvider) throws IOException {
		boolean useGzipEncoding = command.isZip();
		telemetry.setZipOutput(useGzipEncoding);
		if (useGzipEncoding) {
			request.header(HttpHeader.CONTENT_ENCODING, StreamUtils.getOutputEncoding());
		}

		// Async commit content
		BlockingBufferOutputStream bufferOut = new BlockingBufferOutputStream(contentProvider.getOutputStream());
		CountingOutputStream countingOut = new CountingOutputStream(bufferOut);
		// The chain runs from the writer through the optional compressing counter and the raw
		// counter into the blocking buffer and the content provider. encCountingOut counts bytes
		// before compression and countingOut counts the bytes that are sent. A null from
		// wrapCounting means there is no compressing layer, and both counts then come from
		// countingOut.
		CountingOutputStream encCountingOut = StreamUtils.wrapCounting(useGzipEncoding, countingOut);
		executor.execute(() -> {
			try (OutputStream out = (encCountingOut != null) ? encCountingOut : countingOut;
			     DataConverter.Writer writer = converter.getWriter(out)) {
				writer.writeObject(command.getRequest());

				// End stream
				writer.close();

				// The writer is closed above, before these counts are read, so that bytes written
				// when the stream ends are included; the try block closes it again. A 5000-byte
				// body that compresses to 1200 bytes gives 5000 sent bytes and 1200 sent zip
				// bytes.
				telemetry.setSentBytes((encCountingOut != null)
					? encCountingOut.getByteCount()
					: countingOut.getByteCount());
				telemetry.setSentBytesZip(countingOut.getByteCount());
			} catch (Throwable thr) {
				if (!request.abort(thr)) {
					fail(thr);
				}
			} finally {
				// Released even when writing fails, so success does not wait on a writer that has
				// stopped.
				bodyWritten.countDown();
			}
		});

		// Calculate content-length (if known)
		try {
			// A body that ends within the 8192-byte buffer gives its exact length. A larger body
			// gives -1, and no Content-Length header is set.
			int len = bufferOut.awaitForLength();
			if (len >= 0) {
				request.header(HttpHeader.CONTENT_LENGTH, String.valueOf(len));
			}
		} catch (InterruptedException e) {
			// Abnormal finish due to interruption
			Thread.currentThread().interrupt();
			throw new InterruptedIOException();
		} finally {
			// unblock runs in every case, including interruption, so the writer thread held in the
			// buffer can go on to send or fail.
			bufferOut.unblock();
		}
	}

	private void getContent(@NotNull Response response) {
		// Consume content async
		String encoding = response.getHeaders().get(HttpHeader.CONTENT_ENCODING);
		executor.execute(() -> {
			try {
				CountingInputStream countingIn = new CountingInputStream(getInputStream());
				// countingIn counts bytes as received. When the encoding needs decoding,
				// decCountingIn counts the decoded bytes; otherwise both received counts come from
				// countingIn.
				CountingInputStream decCountingIn = StreamUtils.wrapCounting(encoding, countingIn);
				Res res;
				try (InputStream in = (decCountingIn != null) ? decCountingIn : countingIn;
				     DataConverter.Reader reader = converter.getReader(in)) {
					res = reader.readObject(command.getResponseClass());

					// Consuming any content left (if needed)
					if ("gzip".equals(encoding)) {
						in.read();
					}
				}

				telemetry.setZipInput(decCountingIn != null);
				telemetry.setReceivedBytes((decCountingIn != null) ? decCountingIn.getByteCount() : countingIn.getByteCount());
				telemetry.setReceivedBytesZip(countingIn.getByteCount());
				fireState(NetState.DATA_RECEIVED);

				NetResponseProcessor<Req, Res> responseProcessor = command.getResponseProcessor();
				if (responseProcessor != null) {
					fireState(NetState.RESPONSE_PROCESSING);
					responseProcessor.processResponse(command, command.getCommand(), res);
					fireState(NetState.RESPONSE_PROCESSED);
				}

				success(res);
			} catch (Throwable thr) {
				// Read and processing errors abort the response, and if the abort has no effect,
				// fail reports the error itself.
				if (!response.abort(thr)) {
					fail(thr);
				}
			}
		});
	}

	private void fail(@NotNull Throwable failure) {
		// Only the first caller passes this check, so fail fires FINISHED and onError at most
		// once.
		if (!failureReference.compareAndSet(null, failure)) {
			return;
		}

		telemetry.setTotalTime(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime));
		NetTelemetry netTelemetry = telemetry.build();
		command.setResult(netTelemetry, null, failure);
		fireState(NetState.FINISHED);
		try {
			// Listener exceptions are swallowed here, as in success and fireState, so a faulty
			// listener does not become a second failure.
			listener.onError(new NetErrorEvent<>(command, command.getCommand(), command.getRequest(), netTelemetry.isDataSent(), failure));
		} catch (Throwable ignored) {
			// Ignored
		}
	}

	/**
	 * An interruption while waiting propagates to the catch in getContent and ends the exchange as
	 * a failure.
	 */
	private void success(@NotNull Res res) throws InterruptedException {
		// The answer can be read before the writer thread, past closing the body, sets the sent counts.
		bodyWritten.await();
		telemetry.setTotalTime(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime));
		NetTelemetry netTelemetry = telemetry.build();
		command.setResult(netTelemetry, res, null);
		fireState(NetState.FINISHED);
		try {
			listener.onResult(new NetResultEvent<>(command, command.getCommand(), command.getRequest(), res, netTelemetry));
		} catch (Throwable ignored) {
			// Ignored
		}
	}

	private void fireState(@NotNull NetState state) {
		try {
			listener.onState(event, state);
		} catch (Throwable ignored) {
			// Ignored
		}
	}

}
