package client.net2.processor;

import client.net2.NetCommand;

import org.jetbrains.annotations.NotNull;

/**
 * Runs before the request body is written; an exception fails the command.
 */
public interface NetRequestProcessor<Req, Res> {

	/**
	 * Called between REQUEST_PROCESSING and REQUEST_PROCESSED, before CONNECTED.
	 */
	void processRequest(@NotNull NetCommand<Req, Res> command, @NotNull String commandName, Req request) throws Exception;

}
