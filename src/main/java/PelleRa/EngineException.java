package PelleRa;

/**
 * A failure of a query engine part, named by its source.
 */
public class EngineException extends RuntimeException {
	private final String source;

	public EngineException(String source, String message) {
		super(message);
		this.source = source;
	}

	public String getSource() {
		return source;
	}
}
