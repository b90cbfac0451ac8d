package PelleRa;

/**
 * A privilege entry under a plain name.
 */
class BasicPrivilegeEntry extends PrivilegeEntry {
	public BasicPrivilegeEntry(String name) {
		// The name is the whole entry; nothing else is added.
		super(name);
	}
}
