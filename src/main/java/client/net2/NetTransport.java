package client.net2;

import client.net2.listener.NetListener;

import org.jetbrains.annotations.NotNull;

/**
 * Sends commands to the server. The call returns at once; the outcome reaches the listener.
 */
public interface NetTransport {

	<Req, Res> void send(@NotNull NetCommand<Req, Res> command,
	                     @NotNull DataConverter converter,
	                     @NotNull NetListener<Req, Res> listener);

}
