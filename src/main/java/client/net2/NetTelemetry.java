package client.net2;

import java.math.BigDecimal;
import java.time.Instant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What one command's exchange measured. Byte counts are of the body before encoding and, for the
 * zip counts, as it went over the wire; without gzip both are the same.
 */
public class NetTelemetry {

	@NotNull
	private final String command;
	private final boolean dataSent;
	@Nullable
	private final Instant serverTime;
	@Nullable
	private final BigDecimal executionTime;
	private final boolean zipOutput;
	/**
	 * Example: a 1000 B body that gzip shrinks to 300 B gives sentBytes 1000 and sentBytesZip 300.
	 */
	private final long sentBytes;
	private final long sentBytesZip;
	private final boolean zipInput;
	/**
	 * The same pair applies to the response: receivedBytes after decoding, receivedBytesZip as it
	 * arrived.
	 */
	private final long receivedBytes;
	private final long receivedBytesZip;
	private final long totalTime;

	/**
	 * Each builder value is read once, so later setter calls on the builder do not change this
	 * object.
	 */
	private NetTelemetry(@NotNull Builder builder) {
		command = builder.command;
		dataSent = builder.dataSent;
		serverTime = builder.serverTime;
		executionTime = builder.executionTime;
		zipOutput = builder.zipOutput;
		sentBytes = builder.sentBytes;
		sentBytesZip = builder.sentBytesZip;
		zipInput = builder.zipInput;
		receivedBytes = builder.receivedBytes;
		receivedBytesZip = builder.receivedBytesZip;
		totalTime = builder.totalTime;
	}

	@NotNull
	public String getCommand() {
		return command;
	}

	/**
	 * Whether Jetty had reported the whole request sent when the command finished (see NetState).
	 */
	public boolean isDataSent() {
		return dataSent;
	}

	/**
	 * The server's Date header, if it sent one.
	 */
	@Nullable
	public Instant getServerTime() {
		return serverTime;
	}

	/**
	 * The server's own handling time in milliseconds, from its Server-Timing "exec" metric.
	 */
	@Nullable
	public BigDecimal getExecutionTime() {
		return executionTime;
	}

	public boolean isZipOutput() {
		return zipOutput;
	}

	public long getSentBytes() {
		return sentBytes;
	}

	public long getSentBytesZip() {
		return sentBytesZip;
	}

	public boolean isZipInput() {
		return zipInput;
	}

	public long getReceivedBytes() {
		return receivedBytes;
	}

	public long getReceivedBytesZip() {
		return receivedBytesZip;
	}

	/**
	 * Milliseconds from queueing the request to the result or failure.
	 */
	public long getTotalTime() {
		return totalTime;
	}

	@Override
	public String toString() {
		// Reads like "sent 1000 B (300 B gzip), received 200 B, total 45 ms, server exec 12.5 ms,
		// server time ...". A missing exec time or server time prints as null.
		return "sent " + sentBytes + " B" + (zipOutput ? " (" + sentBytesZip + " B gzip)" : "")
			+ ", received " + receivedBytes + " B" + (zipInput ? " (" + receivedBytesZip + " B gzip)" : "")
			+ ", total " + totalTime + " ms, server exec " + executionTime + " ms, server time " + serverTime;
	}

	/**
	 * Filled from the threads that take part in one exchange, so every value is volatile.
	 */
	public static class Builder {

		@NotNull
		private final String command;
		/**
		 * Volatile makes each value visible to the thread that calls build. But build reads them
		 * one at a time, so a value set during build may or may not be included.
		 */
		private volatile boolean dataSent;
		@Nullable
		private volatile Instant serverTime;
		@Nullable
		private volatile BigDecimal executionTime;
		private volatile boolean zipOutput;
		private volatile long sentBytes;
		private volatile long sentBytesZip;
		private volatile boolean zipInput;
		private volatile long receivedBytes;
		private volatile long receivedBytesZip;
		/**
		 * Zero until set, as for every count here.
		 */
		private volatile long totalTime;

		public Builder(@NotNull String command) {
			this.command = command;
		}

		public void setDataSent(boolean dataSent) {
			this.dataSent = dataSent;
		}

		public void setServerTime(@Nullable Instant serverTime) {
			this.serverTime = serverTime;
		}

		public void setExecutionTime(@Nullable BigDecimal executionTime) {
			this.executionTime = executionTime;
		}

		public void setZipOutput(boolean zipOutput) {
			this.zipOutput = zipOutput;
		}

		public void setSentBytes(long sentBytes) {
			this.sentBytes = sentBytes;
		}

		public void setSentBytesZip(long sentBytesZip) {
			this.sentBytesZip = sentBytesZip;
		}

		public void setZipInput(boolean zipInput) {
			this.zipInput = zipInput;
		}

		public void setReceivedBytes(long receivedBytes) {
			this.receivedBytes = receivedBytes;
		}

		public void setReceivedBytesZip(long receivedBytesZip) {
			this.receivedBytesZip = receivedBytesZip;
		}

		public void setTotalTime(long totalTime) {
			this.totalTime = totalTime;
		}

		/**
		 * May be called more than once; each call captures the values current at that moment.
		 */
		@NotNull
		public NetTelemetry build() {
			return new NetTelemetry(this);
		}

	}

}
