/*
 * Wraps a Jetty HttpClient as the NetTransport. The constructors choose between the default client
 * and an HTTP/2-only client whose connections may send pings, and the setters pass their values
 * straight to that client. start must be called before newRequest or send, which otherwise throw
 * IllegalStateException. send turns each NetCommand into a POST and hands the exchange to a
 * MainListener, which watches both the request and the response.
 */
package client.net2.jetty;

import client.net2.DataConverter;
import client.net2.NetCommand;
import client.net2.NetTransport;
import client.net2.internal.StreamUtils;
import client.net2.listener.NetListener;

import java.net.SocketAddress;
import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.http.HttpMethod;
import org.eclipse.jetty.http2.client.HTTP2Client;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.jetbrains.annotations.NotNull;

public class JettyNetTransport implements NetTransport {

	@NotNull
	private final HttpClient httpClient;

	/**
	 * Create a default transport
	 */
	public JettyNetTransport() {
		this(false, 0, false, false);
	}

	/**
	 * Create a transport that uses also HTTP/2 to enable pings
	 *
	 * @param h2PingInterval
	 * 		Http/2 ping interval, zero for no pings
	 */
	public JettyNetTransport(long h2PingInterval) {
		this(true, h2PingInterval, false, false);
	}

	public JettyNetTransport(boolean h2Only,
	                         long h2PingInterval,
	                         boolean trustAll,
	                         boolean debug) {
		// With debug off, Jetty's startup announcement and logging are switched off through system
		// properties, which affect the whole JVM and not just this transport.
		if (!debug) {
			System.setProperty("org.eclipse.jetty.util.log.announce", "false");
			System.setProperty("org.eclipse.jetty.LEVEL", "OFF");
		}
		// trustAll is passed to the client SSL factory, where true means server certificates are
		// not checked.
		SslContextFactory sslContextFactory = new SslContextFactory.Client(trustAll);
		// In h2Only mode every connection goes through PingHttpClientTransportOverHTTP2, and an
		// interval of zero or less leaves those connections on the standard HTTP/2 connection.
		if (h2Only) {
			HTTP2Client h2Client = new HTTP2Client();
			PingHttpClientTransportOverHTTP2 transport = new PingHttpClientTransportOverHTTP2(h2Client, h2PingInterval);
			httpClient = new HttpClient(transport, sslContextFactory);
		} else {
			httpClient = new HttpClient(sslContextFactory);
		}
		// A null user agent field means requests carry no User-Agent header. Strict event ordering
		// keeps the listener callbacks for requests to the same destination in order.
		httpClient.setUserAgentField(null);
		httpClient.setStrictEventOrdering(true);
	}

	public long getConnectTimeout() {
		return httpClient.getConnectTimeout();
	}

	public void setConnectTimeout(long connectTimeout) {
		httpClient.setConnectTimeout(connectTimeout);
	}

	public long getAddressResolutionTimeout() {
		return httpClient.getAddressResolutionTimeout();
	}

	public void setAddressResolutionTimeout(long addressResolutionTimeout) {
		httpClient.setAddressResolutionTimeout(addressResolutionTimeout);
	}

	public long getIdleTimeout() {
		return httpClient.getIdleTimeout();
	}

	public void setIdleTimeout(long idleTimeout) {
		httpClient.setIdleTimeout(idleTimeout);
	}

	public SocketAddress getBindAddress() {
		return httpClient.getBindAddress();
	}

	public void setBindAddress(SocketAddress bindAddress) {
		httpClient.setBindAddress(bindAddress);
	}

	public boolean isFollowRedirects() {
		return httpClient.isFollowRedirects();
	}

	public void setFollowRedirects(boolean follow) {
		httpClient.setFollowRedirects(follow);
	}

	public Executor getExecutor() {
		return httpClient.getExecutor();
	}

	public void setExecutor(Executor executor) {
		httpClient.setExecutor(executor);
	}

	public int getRequestBufferSize() {
		return httpClient.getRequestBufferSize();
	}

	public void setRequestBufferSize(int requestBufferSize) {
		httpClient.setRequestBufferSize(requestBufferSize);
	}

	public int getResponseBufferSize() {
		return httpClient.getResponseBufferSize();
	}

	public void setResponseBufferSize(int responseBufferSize) {
		httpClient.setResponseBufferSize(responseBufferSize);
	}

	public boolean isTCPNoDelay() {
		return httpClient.isTCPNoDelay();
	}

	public void setTCPNoDelay(boolean tcpNoDelay) {
		httpClient.setTCPNoDelay(tcpNoDelay);
	}

	public void start() throws Exception {
		httpClient.start();

		// Do not decode gzip responses, decode them on demand
		httpClient.getContentDecoderFactories().removeIf(decoderFactory -> decoderFactory.getEncoding().equals("gzip"));
	}

	public void stop() throws Exception {
		httpClient.stop();
	}

	/**
	 * Returns false instead of throwing when stop fails.
	 */
	public boolean tryStop() {
		try {
			stop();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@NotNull
	public Request newRequest(@NotNull String uri) {
		return newRequest(URI.create(uri));
	}

	@NotNull
	public Request newRequest(@NotNull URI uri) {
		if (!httpClient.isStarted()) {
			throw new IllegalStateException("Transport not started");
		}
		// The request comes back unsent and without the headers and listener that send adds.
		return httpClient.newRequest(uri);
	}

	@Override
	public <Req, Res> void send(@NotNull NetCommand<Req, Res> command,
	                            @NotNull DataConverter converter,
	                            @NotNull NetListener<Req, Res> listener) {
		if (!httpClient.isStarted()) {
			throw new IllegalStateException("Transport not started");
		}

		// The same MainListener serves as the request listener and as the response listener given
		// to send, so one object follows the exchange from queueing to completion.
		MainListener<Req, Res> mainListener = new MainListener<>(httpClient.getExecutor(), command, converter, listener);
		Request request = httpClient
			.newRequest(command.getUri())
			.timeout(command.getTimeout(), TimeUnit.MILLISECONDS)
			.method(HttpMethod.POST)
			.header(HttpHeader.ACCEPT_ENCODING, StreamUtils.getAcceptEncoding())
			.header("X-Command", command.getCommand())
			.listener(mainListener);
		// The Authorization header is added only for commands that carry a value.
		if (command.getAuthorization() != null) {
			request.header(HttpHeader.AUTHORIZATION, command.getAuthorization());
		}
		request.send(mainListener);
	}
}
