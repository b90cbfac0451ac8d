package PelleRa;

/**
 * A server of the connection, listed as a catalog.
 */
public class ServerInfo {
	private final String name;

	public ServerInfo(String name) {
		this.name = name;
	}

	/**
	 * One info per name, in the same order; a null array throws.
	 */
	public static ServerInfo[] fromNames(String[] names) {
		ServerInfo[] servers = new ServerInfo[names.length];
		for (int i = 0; i < names.length; i++)
			servers[i] = new ServerInfo(names[i]);
		return servers;
	}

	public String getName() {
		return name;
	}
}
