package client.net2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes request objects to a body and reads response objects from one, in the format named by
 * the content type. The caller provides it.
 */
public interface DataConverter {

	/**
	 * Names the one format used for both the request body and the response body.
	 */
	@NotNull
	String getContentType();

	/**
	 * Wraps one request body; closing the Writer ends that body.
	 */
	@NotNull
	Writer getWriter(@NotNull OutputStream out) throws IOException;

	@NotNull
	Reader getReader(@NotNull InputStream in) throws IOException;

	/**
	 * close() ends the body and may be called more than once.
	 */
	interface Writer extends Closeable {

		void writeObject(@Nullable Object object) throws IOException;

	}

	/**
	 * readObject returns the object read, cast to the given type.
	 */
	interface Reader extends Closeable {

		<T> T readObject(@NotNull Class<T> type) throws IOException;

	}

}
