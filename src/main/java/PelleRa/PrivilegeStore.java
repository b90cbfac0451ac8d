package PelleRa;

/**
 * A user's privileges, for the address and host the user connects from.
 */
abstract class PrivilegeStore implements Cloneable {
	private final String user;
	private final String ip;
	private final String host;

	protected PrivilegeStore(String user, String ip, String host) {
		this.user = user;
		this.ip = ip;
		this.host = host;
	}

	/**
	 * The store its host entries belong to.
	 */
	public PrivilegeStore getContext() {
		// This base store is its own context; a subclass holding host entries may return another.
		return this;
	}

	public String getUser() {
		return user;
	}

	public String getIp() {
		return ip;
	}

	public String getHost() {
		return host;
	}

	public abstract void applyPrivilegeMask(String host, int mask) throws Exception;

	public abstract void grant(String host, Privilege privilege) throws Exception;

	public abstract boolean hasPrivilege(String host, Privilege privilege) throws Exception;

	public abstract String[] getUserNames();
}
