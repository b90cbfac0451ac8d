package PelleRa;

/**
 * Another name for the string helpers in StringUtils.
 */
public class ConfigUtil extends StringUtils {
	/**
	 * Where a log writes when its options name no output: the standard output.
	 */
	public static Object getDefaultOutput() {
		// Returned as Object; a writer that is not given a Writer treats this as an OutputStream.
		return System.out;
	}
}
