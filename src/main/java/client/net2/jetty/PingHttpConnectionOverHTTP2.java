package client.net2.jetty;

import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.client.HttpDestination;
import org.eclipse.jetty.http2.api.Session;
import org.eclipse.jetty.http2.client.http.HttpConnectionOverHTTP2;
import org.eclipse.jetty.http2.frames.PingFrame;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.thread.Scheduler;
import org.jetbrains.annotations.NotNull;

/**
 * HTTP/2 connection that sends a PING on its session every pingInterval ms while it is open, on
 * the HttpClient's scheduler.
 */
class PingHttpConnectionOverHTTP2 extends HttpConnectionOverHTTP2 {

	private final long pingInterval;

	/**
	 * Holds the next pending ping and is replaced each time a ping reschedules itself.
	 */
	private volatile Scheduler.Task pingTask;

	public PingHttpConnectionOverHTTP2(@NotNull HttpDestination destination,
	                                   @NotNull Session session,
	                                   long pingInterval) {
		super(destination, session);
		this.pingInterval = pingInterval;
		// The first ping goes out pingInterval ms after the connection is created.
		schedulePing();
	}

	private void schedulePing() {
		// Each run schedules the next one, so at most one ping is pending per connection.
		pingTask = getHttpClient().getScheduler().schedule(this::ping, pingInterval, TimeUnit.MILLISECONDS);
	}

	private void ping() {
		// A ping that was already running when close cancelled the task stops here instead of
		// rescheduling.
		if (isClosed()) {
			return;
		}
		// The payload is the current nanoTime. The ping's outcome is ignored through
		// Callback.NOOP.
		getSession().ping(new PingFrame(System.nanoTime(), false), Callback.NOOP);
		schedulePing();
	}

	/**
	 * Every way a connection closes ends here.
	 */
	@Override
	protected void close(Throwable failure) {
		pingTask.cancel();
		super.close(failure);
	}

}
