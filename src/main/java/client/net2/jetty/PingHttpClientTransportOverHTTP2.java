/*
 * HTTP/2 client transport that builds its new connections with the configured ping interval when
 * that interval is positive.
 */
package client.net2.jetty;

import org.eclipse.jetty.client.HttpDestination;
import org.eclipse.jetty.http2.api.Session;
import org.eclipse.jetty.http2.client.HTTP2Client;
import org.eclipse.jetty.http2.client.http.HttpClientTransportOverHTTP2;
import org.eclipse.jetty.http2.client.http.HttpConnectionOverHTTP2;
import org.jetbrains.annotations.NotNull;

class PingHttpClientTransportOverHTTP2 extends HttpClientTransportOverHTTP2 {

	private final long pingInterval;

	public PingHttpClientTransportOverHTTP2(@NotNull HTTP2Client client,
	                                        long pingInterval) {
		super(client);
		this.pingInterval = pingInterval;
	}

	@Override
	protected HttpConnectionOverHTTP2 newHttpConnection(HttpDestination destination,
	                                                    Session session) {
		// A positive interval gives a PingHttpConnectionOverHTTP2 carrying that interval. Zero or
		// a negative value keeps the standard HTTP/2 connection.
		return (pingInterval > 0) ? new PingHttpConnectionOverHTTP2(destination, session, pingInterval) : super.newHttpConnection(destination, session);
	}

}
