/*
 * Reports a non-200 answer as an IOException, so it takes the same failure path as other I/O
 * errors while keeping the status and reason.
 */
package client.net2;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * The server answered with a status other than 200.
 */
public class HttpStatusException extends IOException {

	private static final long serialVersionUID = 1L;

	private final int status;
	@Nullable
	private final String reason;

	public HttpStatusException(int status, @Nullable String reason) {
		// Status 404 with reason "Not Found" gives "HTTP 404 Not Found"; with a null reason the
		// message is "HTTP 404".
		super("HTTP " + status + ((reason != null) ? " " + reason : ""));
		this.status = status;
		this.reason = reason;
	}

	public int getStatus() {
		return status;
	}

	@Nullable
	public String getReason() {
		return reason;
	}

}
