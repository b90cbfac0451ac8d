package PelleRa;

/**
 * Turns a checked exception into an unchecked one.
 */
public class ExceptionUtil {
	public static RuntimeException toRuntime(Exception e) {
		// An unchecked exception comes back as itself, so it is never wrapped twice.
		return (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e.getMessage(), e);
	}
}
