package client.net2.listener;

/**
 * The states of one command, in the order they are reported. The processing states come only
 * with a processor set on the command; FINISHED comes after a result and after a failure.
 */
public enum NetState {
	STARTED,
	REQUEST_PROCESSING,
	REQUEST_PROCESSED,
	CONNECTED,
	HEADER_SENT,
	DATA_SENT,
	HEADER_RECEIVED,
	DATA_RECEIVED,
	RESPONSE_PROCESSING,
	RESPONSE_PROCESSED,
	FINISHED
}
