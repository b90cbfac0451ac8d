package PelleRa;

/**
 * A failure of a query engine part or a named function, given as the message's prefix. It is
 * unchecked: the engine catches it around calls (such as a store's property reads) that do not
 * declare it.
 */
public class EngineException extends RuntimeException {
	private final String source;

	public EngineException(String source, String message) {
		// The source is also kept apart, so getSource returns it without parsing the message.
		super(source + ": " + message);
		this.source = source;
	}

	public String getSource() {
		return source;
	}
}
