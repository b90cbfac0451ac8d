/*
 * Accepts a name only when it is a regular file in the directory and matches the pattern through
 * ServiceUtils.matchesPattern. The no-argument constructor keeps the pattern "*".
 */
package PelleRa;

import java.io.File;
import java.io.FilenameFilter;

class WildcardFileFilter implements FilenameFilter{

	private String pattern = "*";

	public WildcardFileFilter(String pattern){
		this.pattern = pattern;
	}

	public WildcardFileFilter(){}

	@Override
	public boolean accept(File dir, String name){
		File f = new File(dir.getAbsolutePath(), name);
		return (f.isFile() && ServiceUtils.matchesPattern(name, pattern));
	}
}
