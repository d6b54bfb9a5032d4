/*
 * Exercises JettyNetTransport end to end against an echo server that is started once per class on
 * a free local port. Each test builds a NetCommand and sends it through send, which blocks until
 * the Recorder's future is completed by onResult or onError. The test then checks the recorded
 * NetState sequence, the result or failure, and the command's NetTelemetry. The transport and the
 * server are shared static state, so start must run before any test and stop after all of them. A
 * test that needs another transport setting starts and stops its own transport. The server echoes
 * the request body, gunzipping a gzip request and gzipping the answer when the request accepts
 * gzip, and it answers 404 on any other path.
 */
package client.net2.jetty;

import client.net2.DataConverter;
import client.net2.HttpStatusException;
import client.net2.NetCommand;
import client.net2.NetTelemetry;
import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetListener;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;
import example.SendCommands;
import standin.StandInServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.eclipse.jetty.http2.frames.PingFrame;
import org.eclipse.jetty.http2.parser.RateControl;
import org.eclipse.jetty.http2.server.HTTP2CServerConnectionFactory;
import org.eclipse.jetty.io.EndPoint;
import org.eclipse.jetty.server.Server;
import org.jetbrains.annotations.NotNull;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.protocol2.common.CityObj;

import static client.net2.listener.NetState.*;
import static org.junit.Assert.*;

public class JettyNetTransportTest {

	/**
	 * Converter used by the two-argument send. sentCountsWaitForTheWriter subclasses the same
	 * converter type to wrap its writer.
	 */
	private static final DataConverter CONVERTER = new SendCommands.SerializationConverter();

	private static Server server;
	private static URI uri;
	private static JettyNetTransport transport;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the server take a free port, which getURI then reports. Resolving PATH gives
		// the only endpoint that echoes; any other path gets 404.
		server = StandInServer.start(0);
		uri = server.getURI().resolve(StandInServer.PATH);
		// The shared transport must be started before send is called. An unstarted transport
		// throws IllegalStateException, as failuresReachOnError checks.
		transport = new JettyNetTransport();
		transport.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Stops in the reverse order of start.
		transport.stop();
		server.stop();
	}

	/**
	 * Keeps every reported state in call order, and completes outcome with the first result or
	 * error event. A later completion has no effect because CompletableFuture.complete ignores an
	 * already completed future. The copy-on-write list lets states arrive on Jetty's threads while
	 * the test thread reads the list.
	 */
	private static class Recorder<Req, Res> implements NetListener<Req, Res> {
		final List<NetState> states = new CopyOnWriteArrayList<>();
		final CompletableFuture<NetEvent<Req, Res>> outcome = new CompletableFuture<>();

		@Override
		public void onState(@NotNull NetEvent<Req, Res> event, @NotNull NetState state) {
			states.add(state);
		}

		@Override
		public void onResult(@NotNull NetResultEvent<Req, Res> event) {
			outcome.complete(event);
		}

		@Override
		public void onError(@NotNull NetErrorEvent<Req, Res> event) {
			outcome.complete(event);
		}
	}

	private static <Req, Res> Recorder<Req, Res> send(JettyNetTransport transport, NetCommand<Req, Res> command) throws Exception {
		return send(transport, command, CONVERTER);
	}

	private static <Req, Res> Recorder<Req, Res> send(JettyNetTransport transport, NetCommand<Req, Res> command, DataConverter converter) throws Exception {
		Recorder<Req, Res> recorder = new Recorder<>();
		transport.send(command, converter, recorder);
		// Waits until onResult or onError completes the outcome, and throws TimeoutException after
		// ten seconds so a lost callback cannot hang the test. The future in the returned recorder
		// is already done, so later get calls return at once.
		recorder.outcome.get(10, TimeUnit.SECONDS);
		return recorder;
	}

	/**
	 * The states but DATA_SENT, which Jetty reports on its own thread, even after FINISHED or not
	 * at all once the answer has failed the command.
	 */
	private static List<NetState> orderedStates(Recorder<?, ?> recorder) {
		// Copies the list first so the recorder's own list is left unchanged. remove(Object) drops
		// only the first DATA_SENT; a second one would stay and fail the ordered assertions.
		List<NetState> states = new ArrayList<>(recorder.states);
		states.remove(DATA_SENT);
		return states;
	}

	private static CityObj result(Recorder<?, CityObj> recorder) throws Exception {
		NetEvent<?, CityObj> event = recorder.outcome.get();
		// Puts the failure in the assertion message, so an unexpected error event shows its cause
		// instead of a bare false assertion.
		assertTrue(String.valueOf(event instanceof NetErrorEvent ? ((NetErrorEvent<?, ?>) event).getFailure() : event), event instanceof NetResultEvent);
		return ((NetResultEvent<?, CityObj>) event).getResult();
	}

	private static Throwable failure(Recorder<?, ?> recorder) throws Exception {
		NetEvent<?, ?> event = recorder.outcome.get();
		assertTrue(event instanceof NetErrorEvent);
		return ((NetErrorEvent<?, ?>) event).getFailure();
	}

	@Test
	public void commandIsEchoedWithStatesAndTelemetry() throws Exception {
		NetCommand<CityObj, CityObj> command = new NetCommand<>("saveCity", uri, new CityObj(1L, "Riga"), CityObj.class, 5000);
		command.setAuthorization("Bearer token");
		// The request processor runs before sending and sets a zone that the server only echoes
		// back. The response processor edits the decoded answer. A single " (echo)" suffix in the
		// result shows that each processor ran once, on its own side.
		command.setRequestProcessor((c, name, request) -> request.setZoneId("Europe/Riga"));
		command.setResponseProcessor((c, name, response) -> response.setName(response.getName() + " (echo)"));

		Recorder<CityObj, CityObj> recorder = send(transport, command);

		// Exact order: both request processing states come before CONNECTED, and the response is
		// processed only after its body has arrived. DATA_SENT has no fixed place, so it is left
		// out.
		assertEquals(Arrays.asList(STARTED, REQUEST_PROCESSING, REQUEST_PROCESSED, CONNECTED, HEADER_SENT,
			HEADER_RECEIVED, DATA_RECEIVED, RESPONSE_PROCESSING, RESPONSE_PROCESSED, FINISHED), orderedStates(recorder));
		CityObj city = result(recorder);
		assertEquals("Riga (echo)", city.getName());
		assertEquals("Europe/Riga", city.getZoneId());
		// The command stores the same result object that the event carries.
		assertSame(city, command.getResult());

		NetTelemetry telemetry = command.getTelemetry();
		assertSame(telemetry, ((NetResultEvent<?, ?>) recorder.outcome.get()).getTelemetry());
		// Without setZip the body is sent plain, so the counts before and after compression are
		// equal.
		assertFalse(telemetry.isZipOutput());
		assertTrue(telemetry.getSentBytes() > 0);
		assertEquals(telemetry.getSentBytes(), telemetry.getSentBytesZip());
		// the server echoes the same bytes, gzipped since the request accepts gzip
		assertTrue(telemetry.isZipInput());
		// Because the server echoes the body, the decoded received count equals the sent count.
		// The compressed count differs because the answer came gzipped.
		assertEquals(telemetry.getSentBytes(), telemetry.getReceivedBytes());
		assertNotEquals(telemetry.getReceivedBytes(), telemetry.getReceivedBytesZip());
		// The bounds are loose on purpose: a positive execution time, and a server time within 60
		// seconds of now on either side, so clock jitter cannot fail the test.
		assertTrue(telemetry.getExecutionTime().signum() > 0);
		assertTrue(Duration.between(telemetry.getServerTime(), Instant.now()).abs().getSeconds() < 60);
	}

	@Test
	public void zippedAndLargeBodiesAreSent() throws Exception {
		NetCommand<CityObj, CityObj> zipped = new NetCommand<>("saveCity", uri, new CityObj(2L, "Tallinn"), CityObj.class, 5000);
		// setZip(true) gzips the request body, which the server decodes before echoing it. The
		// sent and sent-zip counts then differ.
		zipped.setZip(true);
		assertEquals("Tallinn", result(send(transport, zipped)).getName());
		assertTrue(zipped.getTelemetry().isZipOutput());
		assertNotEquals(zipped.getTelemetry().getSentBytes(), zipped.getTelemetry().getSentBytesZip());

		// larger than the 8192-byte buffer, so sent without Content-Length
		char[] name = new char[20000];
		// Seed 1 makes the 20000-letter name the same on every run, so a failure can be repeated.
		Random random = new Random(1);
		for (int i = 0; i < name.length; i++) {
			name[i] = (char) ('a' + random.nextInt(26));
		}
		NetCommand<CityObj, CityObj> large = new NetCommand<>("saveCity", uri, new CityObj(3L, new String(name)), CityObj.class, 5000);
		assertEquals(new String(name), result(send(transport, large)).getName());
		assertTrue(large.getTelemetry().getSentBytes() > 20000);
	}

	@Test
	public void sentCountsWaitForTheWriter() throws Exception {
		// a writer thread that lags after closing the body, while the answer is already read
		DataConverter lagging = new SendCommands.SerializationConverter() {
			@NotNull
			@Override
			public Writer getWriter(@NotNull OutputStream out) throws IOException {
				Writer writer = super.getWriter(out);
				return new Writer() {
					@Override
					public void writeObject(Object object) throws IOException {
						writer.writeObject(object);
					}

					@Override
					public void close() throws IOException {
						writer.close();
						// The body is complete at this point, but the writer's thread has not yet
						// returned from close.
						LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(300));
					}
				};
			}
		};
		NetCommand<CityObj, CityObj> command = new NetCommand<>("saveCity", uri, new CityObj(5L, "Kaunas"), CityObj.class, 5000);
		result(send(transport, command, lagging));
		assertTrue(command.getTelemetry().getSentBytes() > 0);
		assertEquals(command.getTelemetry().getSentBytes(), command.getTelemetry().getSentBytesZip());
	}

	@Test
	public void failuresReachOnError() throws Exception {
		// /missing resolves against the server root, so it is not PATH and gets Jetty's 404. The
		// transport raises that as an HttpStatusException carrying the status.
		Recorder<CityObj, CityObj> missing = send(transport, new NetCommand<>("saveCity", uri.resolve("/missing"), new CityObj(1L, "Riga"), CityObj.class, 5000));
		assertEquals(404, ((HttpStatusException) failure(missing)).getStatus());
		// the answer can abort the request before or after Jetty reports its headers and body sent
		List<NetState> states = new ArrayList<>(missing.states);
		// removeAll drops every occurrence of both states. No processing states appear here
		// because this command sets no processors.
		states.removeAll(Arrays.asList(HEADER_SENT, DATA_SENT));
		assertEquals(Arrays.asList(STARTED, CONNECTED, HEADER_RECEIVED, FINISHED), states);

		IllegalStateException refused = new IllegalStateException("refused");
		NetCommand<CityObj, CityObj> badRequest = new NetCommand<>("saveCity", uri, new CityObj(1L, "Riga"), CityObj.class, 5000);
		// A request processor that throws fails the command before anything is sent. The error
		// event reports isDataSent false, and the command keeps the same exception as its failure.
		badRequest.setRequestProcessor((c, name, request) -> {
			throw refused;
		});
		Recorder<CityObj, CityObj> request = send(transport, badRequest);
		assertSame(refused, failure(request));
		assertFalse(((NetErrorEvent<?, ?>) request.outcome.get()).isDataSent());
		assertSame(refused, badRequest.getFailure());

		NetCommand<CityObj, CityObj> badResponse = new NetCommand<>("saveCity", uri, new CityObj(1L, "Riga"), CityObj.class, 5000);
		badResponse.setResponseProcessor((c, name, response) -> {
			throw refused;
		});
		Recorder<CityObj, CityObj> response = send(transport, badResponse);
		assertSame(refused, failure(response));
		// RESPONSE_PROCESSING is reported but RESPONSE_PROCESSED is not, because the processor
		// threw. FINISHED still ends the sequence.
		assertEquals(Arrays.asList(STARTED, CONNECTED, HEADER_SENT, HEADER_RECEIVED, DATA_RECEIVED, RESPONSE_PROCESSING, FINISHED),
			orderedStates(response));

		try {
			// A new transport that was never started rejects send with IllegalStateException.
			// badRequest serves here only as an argument.
			new JettyNetTransport().send(badRequest, CONVERTER, new Recorder<>());
			fail();
		} catch (IllegalStateException expected) {
			// not started
		}
	}

	@Test
	public void http2ConnectionSendsPings() throws Exception {
		CountDownLatch pings = new CountDownLatch(2);
		// Swaps the HTTP/2 rate control on the shared server's first connector for one that counts
		// PING frames and accepts every frame. The factory stays set on the shared server after
		// this test ends.
		server.getConnectors()[0].getConnectionFactory(HTTP2CServerConnectionFactory.class).setRateControlFactory(new RateControl.Factory() {
			@Override
			public RateControl newRateControl(EndPoint endPoint) {
				return event -> {
					if (event instanceof PingFrame) {
						pings.countDown();
					}
					return true;
				};
			}
		});

		// Builds and starts a transport of its own with the int constructor. The test expects this
		// transport to talk to the h2c connector and to send at least two PINGs.
		JettyNetTransport http2 = new JettyNetTransport(100);
		http2.start();
		try {
			assertEquals("Vilnius", result(send(http2, new NetCommand<>("saveCity", uri, new CityObj(4L, "Vilnius"), CityObj.class, 5000))).getName());
			// await waits up to five seconds for the second counted PING and returns false on
			// timeout, which fails the assertion.
			assertTrue(pings.await(5, TimeUnit.SECONDS));
		} finally {
			// Stopping in finally keeps a failed assertion from leaving this transport running.
			http2.stop();
		}
	}

}
