package client.net2.listener;

/**
 * The states of one command, in the order they are reached, except DATA_SENT: Jetty reports the
 * request sent on its own thread, which can come after the answer's states, even after FINISHED.
 * The processing states come only with a processor set on the command; FINISHED comes before the
 * result and before a failure is reported.
 */
public enum NetState {
	STARTED,
	/**
	 * These two, like the response processing pair, appear only when the command has that
	 * processor.
	 */
	REQUEST_PROCESSING,
	REQUEST_PROCESSED,
	CONNECTED,
	HEADER_SENT,
	/**
	 * Can arrive out of order: after HEADER_RECEIVED or even after FINISHED.
	 */
	DATA_SENT,
	HEADER_RECEIVED,
	DATA_RECEIVED,
	RESPONSE_PROCESSING,
	RESPONSE_PROCESSED,
	FINISHED
}
