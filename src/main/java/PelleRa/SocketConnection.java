package PelleRa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One accepted client socket, read on its own thread. In header mode the input is handed to
 * onData one line at a time, without the line terminator and with lastBuffer true; otherwise each
 * block read is handed on as it comes.
 */
abstract class SocketConnection implements Runnable {
	protected final Socket socket;
	protected final Object owner;
	protected final Object eventHandler;
	private final byte[] lineEnd;
	/**
	 * volatile, so a change made on another thread is seen by the read loop.
	 */
	private volatile boolean headerMode = true;

	SocketConnection(Object owner, Socket socket, Object eventHandler, String lineEnd) {
		this.owner = owner;
		this.socket = socket;
		this.eventHandler = eventHandler;
		this.lineEnd = lineEnd.getBytes(StandardCharsets.US_ASCII);
	}

	public void setHeaderMode(boolean value) {
		headerMode = value;
	}

	public abstract void onData(byte[] data, boolean lastBuffer);

	@Override
	public void run() {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try (InputStream in = socket.getInputStream()) {
			int n;
			// read gives -1 once the client closes its side, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				int i = 0;
				// Checked per byte, so a switch made inside onData takes effect on the very next
				// byte of the same block.
				while (i < n && headerMode) {
					line.write(buf[i++]);
					byte[] text = line.toByteArray();
					if (text.length >= lineEnd.length
							&& Arrays.equals(text, text.length - lineEnd.length, text.length, lineEnd, 0, lineEnd.length)) {
						line.reset();
						onData(Arrays.copyOf(text, text.length - lineEnd.length), true);
					}
				}
				if (i < n)
					onData(Arrays.copyOfRange(buf, i, n), in.available() == 0);
			}
		} catch (IOException ex) {
			// the socket was closed, by the client or after the request was answered
		} finally {
			try {
				socket.close();
			} catch (IOException ex) {
			}
		}
	}
}
