/*
 * Runs a command with optional pseudo-terminal settings, by default a vt100 terminal of 80 columns
 * by 24 rows. open binds the connection that writes go through; incoming standard and extended
 * data become text appended to the output.
 */
package PelleRa;

/**
 * A command run in an SSH session channel, with its pseudo-terminal settings. The channel's data
 * is added to the output; what the command writes goes to the channel.
 */
public class ShellCommand extends CommandBase implements ChannelRequester {
	private boolean ptyEnabled;
	private String terminalType = "vt100";
	private int columns = 80;
	private int rows = 24;
	private boolean ptyOption;
	private byte[] terminalModes = EMPTY_BYTES;
	/**
	 * Cleared by open, and not carried over by copyFrom.
	 */
	private boolean promptMatched;

	public ShellCommand(String command) {
		super(command);
	}

	public boolean isPtyEnabled() { return ptyEnabled; }
	public void setPtyEnabled(boolean value) { this.ptyEnabled = value; }
	public String getTerminalType() { return terminalType; }
	public void setTerminalType(String value) { this.terminalType = value; }
	public int getColumns() { return columns; }
	public void setColumns(int value) { this.columns = value; }
	public int getRows() { return rows; }
	public void setRows(int value) { this.rows = value; }
	public boolean getPtyOption() { return ptyOption; }
	public void setPtyOption(boolean value) { this.ptyOption = value; }
	public byte[] getTerminalModes() { return terminalModes; }
	public void setTerminalModes(byte[] value) { this.terminalModes = value; }
	public boolean isPromptMatched() { return promptMatched; }
	public void setPromptMatched(boolean value) { this.promptMatched = value; }

	public String getNewline() {
		return "\n";
	}

	/**
	 * Binds the command to the session whose channel it opens.
	 */
	public void open(ChannelConnection connection) {
		this.session = connection;
		// A reused command starts each run afresh, without a previous run's state or prompt match.
		this.state = 0;
		this.promptMatched = false;
	}

	@Override
	public void copyFrom(CommandBase other) {
		// other must be a ShellCommand or the cast throws; the terminal modes array is shared by
		// reference, not copied.
		ShellCommand shell = (ShellCommand) other;
		this.ptyEnabled = shell.ptyEnabled;
		this.terminalType = shell.terminalType;
		this.columns = shell.columns;
		this.rows = shell.rows;
		this.ptyOption = shell.ptyOption;
		this.terminalModes = shell.terminalModes;
		super.copyFrom(other);
	}

	public void writeData(byte[] data, int offset, int length) {
		// Needs open to have run first, as it writes through the connection open binds.
		session.write(data, offset, length);
	}

	public void sendInput(byte[] data) {
		writeData(data, 0, data.length);
	}

	/**
	 * The channel's standard output.
	 */
	public void onInput(byte[] bytes) {
		appendOutput(TextUtils.fromBytes(bytes));
	}

	/**
	 * The standard error output.
	 */
	public void sendBytes(byte[] bytes) {
		appendOutput(TextUtils.fromBytes(bytes));
	}

	public void onChannelData(PacketBuffer input) {
		onInput(input.readBytes());
	}

	public void onExtendedData(PacketBuffer input) {
		// The leading int is the SSH extended data type code; it is dropped, so every kind of
		// extended data is added as error output.
		input.readInt();
		sendBytes(input.readBytes());
	}
}
