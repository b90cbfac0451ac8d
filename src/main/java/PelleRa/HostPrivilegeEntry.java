package PelleRa;

/**
 * A user's privilege entry for one host.
 */
class HostPrivilegeEntry extends PrivilegeEntry {
	private final PrivilegeStore store;

	/**
	 * The host goes to PrivilegeEntry, and the store is kept alongside it.
	 */
	public HostPrivilegeEntry(PrivilegeStore store, String host) {
		super(host);
		this.store = store;
	}

	public PrivilegeStore getStore() {
		return store;
	}
}
