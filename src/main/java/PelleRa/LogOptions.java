package PelleRa;

/**
 * Where a configured log (MessageLog mode 5) writes: an OutputStream or a Writer.
 */
public class LogOptions {
	private final Object output;

	public LogOptions(Object output) {
		this.output = output;
	}

	public Object getOutput() {
		return output;
	}

	/**
	 * This returns a new instance and leaves this one unchanged.
	 */
	public LogOptions withOutput(Object newOutput) {
		return new LogOptions(newOutput);
	}
}
