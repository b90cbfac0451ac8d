package PelleRa;

/**
 * A path prefix such as "%APPDATA%" with the directory it stands for.
 */
class PathRoot {
	/**
	 * The prefix text as given, for example "%APPDATA%".
	 */
	final String prefix;
	final String path;

	PathRoot(String prefix, String path) {
		this.prefix = prefix;
		this.path = path;
	}
}
