package PelleRa;

/**
 * A script on disk, known by its path.
 */
public class ScriptFile {
	/**
	 * Kept as given; nothing here checks that the file exists.
	 */
	private final String path;

	public ScriptFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
