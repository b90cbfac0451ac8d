package PelleRa;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.Session;

/**
 * A session channel on a connected JSch session, and the event loop of the command that opened
 * it: waitForEvents hands the channel's data to the command, and the command reports its results
 * here by result id.
 */
public class ChannelConnection {
	private final Session ssh;
	private ChannelShell channel;
	private ChannelRequester requester;
	private InputStream out;
	private InputStream err;
	private OutputStream in;
	/**
	 * In milliseconds; it bounds both connecting and each wait for data.
	 */
	private int timeout = 30000;
	private int lastId;
	private final Map<String, String> results = new HashMap<String, String>();
	private final Map<String, String> errors = new HashMap<String, String>();
	private final StringBuilder errorOutput = new StringBuilder();

	public ChannelConnection(Session ssh) throws Exception {
		this.ssh = ssh;
		// No pseudo-terminal unless requestPty asks for one.
		this.channel = (ChannelShell) ssh.openChannel("shell");
		this.channel.setPty(false);
	}

	/**
	 * Asks a pseudo-terminal for the channel; JSch sends it (always wanting a reply) with the
	 * shell request.
	 */
	public void requestPty(ChannelRequester requester, String term, int columns, int rows, boolean wantReply, String modes) {
		// This takes effect only if called before sendRequest connects the channel.
		channel.setPty(true);
		channel.setPtyType(term, columns, rows, 0, 0);
		if (!StringUtils.isEmpty(modes))
			channel.setTerminalMode(TextUtils.toBytes(modes));
	}

	/**
	 * Starts the shell for the requester, whose channel data waitForEvents then delivers.
	 */
	public void sendRequest(ChannelRequester requester, String type, String data) {
		// Only a shell request is served; any other type throws 300.
		if (!"shell".equals(type))
			throw new ServiceException(300, "Unsupported channel request: " + type + ".");
		this.requester = requester;
		try {
			// The streams are taken before connecting, so output sent at once reaches them.
			out = channel.getInputStream();
			err = channel.getExtInputStream();
			in = channel.getOutputStream();
			channel.connect(timeout);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * Waits until the channel has data, then hands all of it to the requester.
	 */
	public void waitForEvents() {
		try {
			// The deadline counts from the start of this wait, not from when the session began.
			long end = System.currentTimeMillis() + timeout;
			// Polls every 10 ms; a closed channel throws 301 and a passed deadline throws 302.
			while (out.available() == 0 && err.available() == 0) {
				if (channel.isClosed())
					throw new ServiceException(301, "The channel is closed.");
				if (System.currentTimeMillis() > end)
					throw new ServiceException(302, "Timed out waiting for channel data.");
				Thread.sleep(10);
			}
			// Standard output is delivered before error output when both are pending.
			if (out.available() > 0)
				requester.onChannelData(packet(-1, out));
			if (err.available() > 0)
				requester.onExtendedData(packet(1, err));
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	private static PacketBuffer packet(int type, InputStream stream) throws Exception {
		// Reads what is available now; length records how many bytes the read actually returned.
		byte[] data = new byte[stream.available()];
		int length = stream.read(data);
		// The 8 spare bytes hold the optional type and the length. For example, 5 stdout bytes use
		// 4 + 5 = 9 bytes.
		java.nio.ByteBuffer packet = java.nio.ByteBuffer.allocate(8 + length);
		// A negative type writes no type field, so channel data is a bare length-prefixed string.
		if (type >= 0)
			packet.putInt(type);
		packet.putInt(length).put(data, 0, length);
		return new PacketBuffer(packet.array(), 0, packet.position());
	}

	void write(byte[] data, int offset, int length) {
		try {
			in.write(data, offset, length);
			// Flushed on each write so the bytes reach the server at once.
			in.flush();
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	public String createResultId() {
		// Ids count up from 1 for this connection: "1", "2", "3" and so on.
		return "" + (++lastId);
	}

	public void reportError(String id, int code, String message) {
		errors.put(id, code + ": " + message);
	}

	public void reportCompletion(String id, int code, String message, String output) {
		// The output is kept even when the command failed.
		results.put(id, output);
		if (code != 0)
			reportError(id, code, message);
	}

	public void reportErrorOutput(String id, ShellCommand command, byte[] bytes) {
		// Accumulates across all commands; nothing here clears it.
		errorOutput.append(TextUtils.fromBytes(bytes));
	}

	/**
	 * The output an async command reported under the id; an error it reported is thrown.
	 */
	public String getResult(String id) {
		// An error reported under the id wins over any output kept for it.
		if (errors.containsKey(id))
			throw new ServiceException(303, errors.get(id));
		// Null when nothing was reported under the id.
		return results.get(id);
	}

	/**
	 * The standard error output of the commands.
	 */
	public String getErrorOutput() {
		return errorOutput.toString();
	}

	public void close() {
		channel.disconnect();
	}
}
