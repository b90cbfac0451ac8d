/*
 * Plain record of a file's name, path, size, modification time, owner and group.
 */
package PelleRa;

public class FileEntry {
	public String name;
	public String path;
	public long size;
	public long lastModified;
	public String owner;
	public String group;
}
