package PelleRa;

/**
 * Another name for an error raised by a named function or part.
 */
public class EngineException extends DriverException {
	public EngineException(String source, String message) {
		super(source, message);
	}
}
