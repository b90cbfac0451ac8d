package PelleRa;

import java.io.File;
import java.util.ArrayList;

// This class allows directory names such as "%AppData%/MyProgram", which expand to the %AppData% directory on
// Windows and "~/Library/Application Support/MyProgram" on Mac OS X.
public class AppDataPaths
{
	private static Object lock = new Object();
	private static ArrayList<PathRoot> roots = null;

	// Returns the default application-specific data directory (%AppData% on Windows).
	public static String getDefaultAppDataDir()
	{
		String opSys = ConfigUtil.getOsName();
		if(opSys != null)
		{
			if(opSys.equals("Windows"))
			{
				return getEnvOrDefault("AppData", null);
			}
			if(opSys.equals("Mac"))
			{
				return ConfigUtil.getSystemProperty("user.home", "") + "/Library/Application Support";
			}
			if(opSys.equals("Unix"))
			{
				return ConfigUtil.getSystemProperty("user.home", "") + "/.config";
			}
		}
		// Unrecognized OS names also fall back to the Mac-style path.
		return ConfigUtil.getSystemProperty("user.home", "") + "/Library/Application Support";
	}

	// This function expands path names that reference dependent directories.  See the help at the top of this class
	// for more information.
	public static String expandPath(String orig)
	{
		if(ConfigUtil.isEmpty(orig))
			return orig;

		// The root list is built only once, on first use, under the lock, and reads after that
		// happen without the lock.
		synchronized(lock)
		{
			if(roots == null)
			{
				roots = new ArrayList<PathRoot>();
				roots.add(new PathRoot("%APPDATA%", getDefaultAppDataDir()));
				roots.add(new PathRoot("%PROGRAMFILES%", getProgramFilesDir()));
			}
		}
 
		String uprName = ConfigUtil.normalizePath(orig);
		// Only the prefix match ignores case, since uprName is the normalized path and the
		// upper-case copy is used just for comparing.
		String pfp = uprName.toUpperCase();
		for(PathRoot root: roots)
		{
			if(pfp.startsWith(root.prefix))
			{
				String srcName;
				String substPath;
				srcName = uprName.substring(root.prefix.length());
				// A prefix followed by anything other than a separator is returned unexpanded.
				if(srcName.length() > 0)
				{
					if((srcName.charAt(0) == '/') || (srcName.charAt(0) == '\\'))
						srcName = srcName.substring(1);
					else
						return uprName;	// E.g. "%APPDATA%foo".
				}
				substPath = root.path;
				// If the root directory is unknown, the relative remainder is returned on its own.
				if(ConfigUtil.isEmpty(substPath))
					return srcName;
				else
					return stripTrailingSlash(substPath) + File.separator + srcName;
			}
		}
		return uprName;
	}

	private static String getProgramFilesDir()
	{
		return getEnvOrDefault("PROGRAMFILES", null);
	}

	private static String stripTrailingSlash(String path)
	{
		if(path.endsWith("/") || path.endsWith("\\"))
		{
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	/**
	 * Returns null when the variable is unset, and defVal only when getenv throws.
	 */
	private static String getEnvOrDefault(String varName, String defVal)
	{
		String ret;
		try
		{
			ret = System.getenv(varName);
		}
		catch(Exception ex)
		{
			ret = defVal;
		}
		return ret;
	}
}
