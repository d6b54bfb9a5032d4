package client.net2.processor;

import client.net2.NetCommand;

import org.jetbrains.annotations.NotNull;

/**
 * Runs after the response body is read, before the result is reported; an exception fails the
 * command.
 */
public interface NetResponseProcessor<Req, Res> {

	/**
	 * Called between RESPONSE_PROCESSING and RESPONSE_PROCESSED, after DATA_RECEIVED.
	 */
	void processResponse(@NotNull NetCommand<Req, Res> command, @NotNull String commandName, Res response) throws Exception;

}
