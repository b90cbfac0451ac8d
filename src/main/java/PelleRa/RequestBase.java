package PelleRa;

/**
 * A request of the client framework: its command, its body and the mode it is sent in.
 */
public class RequestBase {
	protected final Object command;
	protected final Object body;
	/**
	 * 0 until setMode is called; the mode is stored as given.
	 */
	private int mode = 0;

	public RequestBase(Object command, Object body) {
		this.command = command;
		this.body = body;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}
}
