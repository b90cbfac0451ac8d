package PelleRa;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A small HTTP server on a loopback port, such as the one a browser returns to after a sign-in:
 * each connection is an HttpRequestConnection, and each request it hands back is kept (path and
 * body) and answered with 200 OK.
 */
class RequestServer implements Runnable {
	private final ServerSocket serverSocket;
	/**
	 * Volatile because connection threads write these fields and other threads read them.
	 */
	private volatile String lastPath = null;
	private volatile String lastBody = null;

	/** Listens on 127.0.0.1; port 0 takes a free port. */
	RequestServer(int port) throws IOException {
		// Backlog of 50. Binding to the loopback address keeps the port unreachable from other
		// hosts.
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this, "RequestServer");
		// A daemon thread, so a server left open does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	@Override
	public void run() {
		// After close(), accept throws and the loop sees the socket closed and ends; other accept
		// errors are retried.
		while (!serverSocket.isClosed()) {
			try {
				Socket client = serverSocket.accept();
				// One thread per connection, so a slow client does not hold up accept.
				Thread t = new Thread(new HttpRequestConnection(this, client, null, "\r\n"), "HttpRequestConnection");
				t.setDaemon(true);
				t.start();
			} catch (IOException ex) {
				// closed
			}
		}
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public String getLastPath() {
		return lastPath;
	}

	public String getLastBody() {
		return lastBody;
	}

	void handleRequest(Socket socket, String path, String body) {
		// Only the latest request is kept; each one replaces the one before.
		lastPath = path;
		lastBody = body;
		byte[] page = "Request received.".getBytes(StandardCharsets.UTF_8);
		try {
			OutputStream out = socket.getOutputStream();
			// Content-Length counts the UTF-8 bytes, not the characters. Connection: close tells
			// the client that the socket ends after this page.
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + page.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(page);
			out.flush();
			socket.close();
		} catch (IOException ex) {
			// the client went away
		}
	}
}
