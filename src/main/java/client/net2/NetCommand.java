package client.net2;

import client.net2.processor.NetRequestProcessor;
import client.net2.processor.NetResponseProcessor;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One command to the server: what is sent, how, and, once it has finished, its outcome.
 */
public class NetCommand<Req, Res> {

	@NotNull
	private final String command;
	@NotNull
	private final URI uri;
	/**
	 * The request is not checked for null.
	 */
	private final Req request;
	@NotNull
	private final Class<Res> responseClass;
	/**
	 * Milliseconds for the whole exchange, e.g. 5000 allows five seconds from start to outcome.
	 */
	private final long timeout;
	@Nullable
	private String authorization;
	/**
	 * False unless setZip(true) is called, so request bodies go out unencoded by default.
	 */
	private boolean zip;
	/**
	 * Both processors are optional; without one, its two processing states are not reported.
	 */
	@Nullable
	private NetRequestProcessor<Req, Res> requestProcessor;
	@Nullable
	private NetResponseProcessor<Req, Res> responseProcessor;

	/**
	 * These three are written by the transport on its own thread and read on the caller's, hence
	 * volatile.
	 */
	@Nullable
	private volatile NetTelemetry telemetry;
	@Nullable
	private volatile Res result;
	@Nullable
	private volatile Throwable failure;

	/**
	 * @param command
	 * 		the command name, sent as the X-Command header
	 * @param timeout
	 * 		total time allowed for the exchange, in milliseconds
	 */
	public NetCommand(@NotNull String command,
	                  @NotNull URI uri,
	                  Req request,
	                  @NotNull Class<Res> responseClass,
	                  long timeout) {
		this.command = command;
		this.uri = uri;
		this.request = request;
		this.responseClass = responseClass;
		this.timeout = timeout;
	}

	@NotNull
	public String getCommand() {
		return command;
	}

	@NotNull
	public URI getUri() {
		return uri;
	}

	public Req getRequest() {
		return request;
	}

	@NotNull
	public Class<Res> getResponseClass() {
		return responseClass;
	}

	public long getTimeout() {
		return timeout;
	}

	@Nullable
	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(@Nullable String authorization) {
		this.authorization = authorization;
	}

	/**
	 * Whether the request body is sent gzip encoded.
	 */
	public boolean isZip() {
		return zip;
	}

	public void setZip(boolean zip) {
		this.zip = zip;
	}

	@Nullable
	public NetRequestProcessor<Req, Res> getRequestProcessor() {
		return requestProcessor;
	}

	public void setRequestProcessor(@Nullable NetRequestProcessor<Req, Res> requestProcessor) {
		this.requestProcessor = requestProcessor;
	}

	@Nullable
	public NetResponseProcessor<Req, Res> getResponseProcessor() {
		return responseProcessor;
	}

	public void setResponseProcessor(@Nullable NetResponseProcessor<Req, Res> responseProcessor) {
		this.responseProcessor = responseProcessor;
	}

	/**
	 * Kept by the transport when the command has finished, with either a result or a failure.
	 */
	public void setResult(@NotNull NetTelemetry telemetry, @Nullable Res result, @Nullable Throwable failure) {
		// Telemetry is written last, so a reader that sees it non-null through getTelemetry also
		// sees the result and failure set with it.
		this.result = result;
		this.failure = failure;
		this.telemetry = telemetry;
	}

	@Nullable
	public NetTelemetry getTelemetry() {
		return telemetry;
	}

	@Nullable
	public Res getResult() {
		return result;
	}

	@Nullable
	public Throwable getFailure() {
		return failure;
	}

}
