package client.net2.listener;

import org.jetbrains.annotations.NotNull;

/**
 * Told of one command's progress: its states, then either its result or its first failure.
 * Exceptions thrown here are ignored.
 */
public interface NetListener<Req, Res> {

	/**
	 * DATA_SENT can come from a Jetty thread, even after FINISHED, so states do not arrive in
	 * strict order.
	 */
	void onState(@NotNull NetEvent<Req, Res> event, @NotNull NetState state);

	/**
	 * onResult and onError exclude each other: a command ends in only one of them.
	 */
	void onResult(@NotNull NetResultEvent<Req, Res> event);

	void onError(@NotNull NetErrorEvent<Req, Res> event);

}
