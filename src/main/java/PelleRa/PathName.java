package PelleRa;

/**
 * A path whose last part is its name.
 */
public class PathName {
	private final String path;

	public PathName(String path) {
		this.path = path;
	}

	public String getName() {
		// Computed on each call from the stored path.
		return ServiceUtils.fileName(path);
	}
}
