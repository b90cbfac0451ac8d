/*
 * Maps the lowercased os.name property to "Windows", "Mac" or "Unix" by substring, checked in that
 * order, and returns an empty string when nothing matches.
 */
package PelleRa;

public class OsDetector {
	public static String getOsFamily() {
		String n = StringUtils.getSystemProperty("os.name", null).toLowerCase();
		if (n == null || n.length() == 0)
			return "";
		if (n.indexOf("win") > -1)
			return "Windows";
		if (n.indexOf("mac") > -1)
			return "Mac";
		if (n.indexOf("linux") > -1 || n.indexOf("solaris") > -1 || n.indexOf("bsd") > -1)
			return "Unix";
		return "";
	}
}
