package client.net2.listener;

import client.net2.NetCommand;

import org.jetbrains.annotations.NotNull;

/**
 * Passed to onError. The failure is never null, and dataSent is the state at the moment of
 * failure.
 */
public class NetErrorEvent<Req, Res> extends NetEvent<Req, Res> {

	private final boolean dataSent;
	@NotNull
	private final Throwable failure;

	public NetErrorEvent(@NotNull NetCommand<Req, Res> command, @NotNull String commandName, Req request,
	                     boolean dataSent, @NotNull Throwable failure) {
		super(command, commandName, request);
		this.dataSent = dataSent;
		this.failure = failure;
	}

	/**
	 * Whether Jetty had reported the whole request sent when the command failed; when true, the
	 * server may have carried the command out.
	 */
	public boolean isDataSent() {
		return dataSent;
	}

	@NotNull
	public Throwable getFailure() {
		return failure;
	}

}
