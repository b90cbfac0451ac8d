package PelleRa;

/**
 * Helpers of the script services.
 */
public class ServiceUtils extends StringUtils {
	/** The part after the last '/' or '\'. */
	public static String fileName(String path) {
		// With no separator both lastIndexOf calls give -1 and the whole path is kept; "dir/a.txt"
		// gives "a.txt".
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	/** The URL the current script is served under, or "" outside a script call. */
	public static String getServiceUrl() {
		ServerContext context = ServerContext.current();
		return context == null || context.getServiceUrl() == null ? "" : context.getServiceUrl();
	}
}
