/*
 * The event passed to NetListener, holding the command, its name and its request; the result and
 * error events add their own outcome fields.
 */
package client.net2.listener;

import client.net2.NetCommand;

import org.jetbrains.annotations.NotNull;

public class NetEvent<Req, Res> {

	@NotNull
	private final NetCommand<Req, Res> command;
	@NotNull
	private final String commandName;
	private final Req request;

	public NetEvent(@NotNull NetCommand<Req, Res> command, @NotNull String commandName, Req request) {
		this.command = command;
		// The name is kept apart from the command; SendCommands prints it for every state, result
		// and error.
		this.commandName = commandName;
		this.request = request;
	}

	@NotNull
	public NetCommand<Req, Res> getCommand() {
		return command;
	}

	@NotNull
	public String getCommandName() {
		return commandName;
	}

	public Req getRequest() {
		return request;
	}

}
