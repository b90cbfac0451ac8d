package PelleRa;

/**
 * A ByteSink with a status code that its subclass sets as it takes data.
 */
abstract class OutputSink implements ByteSink {
	/**
	 * The status stays 0 until the subclass sets it.
	 */
	private int status;

	protected void setStatus(int value) {
		status = value;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public abstract void write(byte[] buffer, int start, int len);

	@Override
	public void write(byte[] data, int length) {
		// This form always writes from offset 0.
		write(data, 0, length);
	}

	/**
	 * flush and finish do nothing unless a subclass overrides them.
	 */
	@Override
	public void flush() {
	}

	@Override
	public void finish(boolean delimit) {
	}
}
