/*
 * Sends the same city four times and prints each command's states, then its result or error. Two
 * Jetty transports carry the commands, and Java serialization encodes the bodies. Each send waits
 * on a latch until the listener reports an outcome, so the commands run one after another. Both
 * transports are started before the first send and stopped in a finally block.
 */
package example;

import client.net2.DataConverter;
import client.net2.NetCommand;
import client.net2.NetTransport;
import client.net2.jetty.JettyNetTransport;
import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetListener;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;

import server.protocol2.common.CityObj;

/**
 * Sends a city to the server as a caller of the library does, and prints what comes back.
 * The argument is the server's address, such as http://127.0.0.1:8080 for the stand-in in stubs/.
 */
public class SendCommands {

	public static void main(String[] args) throws Exception {
		// The first argument is required; without it this line throws
		// ArrayIndexOutOfBoundsException, and a malformed address throws IllegalArgumentException.
		URI server = URI.create(args[0]);
		CityObj city = new CityObj(1L, "Riga");
		city.setZoneId("Europe/Riga");

		JettyNetTransport http1 = new JettyNetTransport();
		JettyNetTransport http2 = new JettyNetTransport(1000);
		// Both transports are started before any command is sent, and the finally block stops them
		// even if a send throws.
		http1.start();
		http2.start();
		try {
			send(http1, new NetCommand<>("saveCity", server.resolve("/command"), city, CityObj.class, 5000));
			NetCommand<CityObj, CityObj> zipped = new NetCommand<>("saveCity", server.resolve("/command"), city, CityObj.class, 5000);
			// The flag must be set before the command is handed to send, because it decides
			// whether the request body is gzip encoded.
			zipped.setZip(true);
			send(http1, zipped);
			send(http2, new NetCommand<>("saveCity over HTTP/2", server.resolve("/command"), city, CityObj.class, 5000));
			// An error on this command reaches onError, which also releases the latch, so main
			// still goes on to stop the transports.
			send(http1, new NetCommand<>("saveCity elsewhere", server.resolve("/missing"), city, CityObj.class, 5000));
		} finally {
			http1.stop();
			http2.stop();
		}
	}

	private static <Req, Res> void send(@NotNull NetTransport transport, @NotNull NetCommand<Req, Res> command) throws InterruptedException {
		// The count of one is released by whichever of onResult or onError is called, and the
		// listener gets only one of them.
		CountDownLatch finished = new CountDownLatch(1);
		transport.send(command, new SerializationConverter(), new NetListener<Req, Res>() {
			@Override
			public void onState(@NotNull NetEvent<Req, Res> event, @NotNull NetState state) {
				System.out.println(event.getCommandName() + ": " + state);
			}

			@Override
			public void onResult(@NotNull NetResultEvent<Req, Res> event) {
				System.out.println(event.getCommandName() + ": result " + event.getResult() + ", " + event.getTelemetry());
				finished.countDown();
			}

			@Override
			public void onError(@NotNull NetErrorEvent<Req, Res> event) {
				System.out.println(event.getCommandName() + ": error " + event.getFailure());
				finished.countDown();
			}
		});
		// Blocking here keeps the commands in sequence and keeps main from stopping the transports
		// while a command is in flight.
		finished.await();
	}

	/**
	 * Bodies in Java serialization; the protocol objects are Serializable.
	 */
	public static class SerializationConverter implements DataConverter {

		@NotNull
		@Override
		public String getContentType() {
			return "application/x-java-serialized-object";
		}

		@NotNull
		@Override
		public Writer getWriter(@NotNull OutputStream out) throws IOException {
			// The ObjectOutputStream constructor writes its stream header to out at once, before
			// any object is written.
			ObjectOutputStream objectOut = new ObjectOutputStream(out);
			return new Writer() {
				private boolean closed;

				@Override
				public void writeObject(Object object) throws IOException {
					objectOut.writeObject(object);
				}

				@Override
				public void close() throws IOException {
					// The flag lets close be called more than once, as DataConverter.Writer
					// allows, while the ObjectOutputStream is closed only once.
					if (!closed) {
						closed = true;
						objectOut.close();
					}
				}
			};
		}

		@NotNull
		@Override
		public Reader getReader(@NotNull InputStream in) throws IOException {
			// The ObjectInputStream constructor reads the stream header from in, so it blocks
			// until the header arrives and throws if the body does not start with one.
			ObjectInputStream objectIn = new ObjectInputStream(in);
			return new Reader() {
				@Override
				public <T> T readObject(@NotNull Class<T> type) throws IOException {
					try {
						// cast throws ClassCastException when the object is not of the asked type;
						// a serialized null comes back as null.
						return type.cast(objectIn.readObject());
					} catch (ClassNotFoundException e) {
						// ClassNotFoundException is wrapped because Reader.readObject may throw
						// only IOException.
						throw new IOException(e);
					}
				}

				@Override
				public void close() throws IOException {
					objectIn.close();
				}
			};
		}

	}

}
