package PelleRa;

/**
 * A command run on a session: its text, its output, and the state of its run. In async mode a
 * command reports its result to the session under a result id; otherwise the caller waits.
 */
public abstract class CommandBase {
	public static final byte[] EMPTY_BYTES = new byte[0];

	protected ChannelConnection session;
	protected int state;
	protected boolean asyncMode;
	protected String resultId;
	protected ServiceException failure;
	private final String command;
	private final StringBuilder output = new StringBuilder();

	protected CommandBase(String command) {
		this.command = command;
	}

	/**
	 * The text sent to the server, as given (with its line end).
	 */
	public String getCommand() {
		return command;
	}

	public String getOutput() {
		return output.toString();
	}

	public void setOutput(String value) {
		// Replaces the output rather than appending to it.
		output.setLength(0);
		output.append(value);
	}

	protected void appendOutput(String text) {
		output.append(text);
	}

	/**
	 * Clears the run's output, state, failure and result id, but keeps the command text and
	 * asyncMode.
	 */
	public void reset() {
		setOutput("");
		state = 0;
		failure = null;
		resultId = null;
	}

	/**
	 * Only the async setting is copied; output and run state stay as they are.
	 */
	public void copyFrom(CommandBase other) {
		this.asyncMode = other.asyncMode;
	}

	/**
	 * Called when the session has nothing to deliver.
	 */
	public void onIdle() {
	}
}
