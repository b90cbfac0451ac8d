package PelleRa;

/**
 * The script call being served on this thread: its script file and the URL it is served under.
 */
public class ServerContext {
	/**
	 * One context per thread; a call that ends must set it back to null, or a reused thread keeps
	 * the old one.
	 */
	private static final ThreadLocal<ServerContext> CURRENT = new ThreadLocal<ServerContext>();
	private final ScriptFile script;
	private final String serviceUrl;

	public ServerContext(ScriptFile script, String serviceUrl) {
		this.script = script;
		this.serviceUrl = serviceUrl;
	}

	public static ServerContext current() {
		return CURRENT.get();
	}

	/** Makes the context current on this thread; null ends it. */
	public static void setCurrent(ServerContext context) {
		CURRENT.set(context);
	}

	public ScriptFile getScript() {
		return script;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}
}
