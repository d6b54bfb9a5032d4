/*
 * The event passed to onResult once a command succeeds, carrying its non-null result and the
 * telemetry of the exchange.
 */
package client.net2.listener;

import client.net2.NetCommand;
import client.net2.NetTelemetry;

import org.jetbrains.annotations.NotNull;

public class NetResultEvent<Req, Res> extends NetEvent<Req, Res> {

	@NotNull
	private final Res result;
	@NotNull
	private final NetTelemetry telemetry;

	public NetResultEvent(@NotNull NetCommand<Req, Res> command, @NotNull String commandName, Req request,
	                      @NotNull Res result, @NotNull NetTelemetry telemetry) {
		super(command, commandName, request);
		// The result is annotated NotNull, so a finished command with a null response cannot be
		// reported through this event.
		this.result = result;
		this.telemetry = telemetry;
	}

	@NotNull
	public Res getResult() {
		return result;
	}

	@NotNull
	public NetTelemetry getTelemetry() {
		return telemetry;
	}

}
