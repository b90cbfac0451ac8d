/*
 * Sends a message as an HTTP POST and turns the response into calls to the notify methods, which
 * do nothing here and are overridden by subclasses. post resets the response state and builds the
 * header text. It then either writes the request to the PostToFile file, or sends it and reads
 * back the header text, status and body. The parsing steps share responseHeaderText, contentType,
 * statusLine and statusCode, so they must run in the order post calls them.
 */
package PelleRa;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base of the messaging clients: posts a message over HTTP (HttpURLConnection) with the
 * AuthScheme/User/Password set, and reads the response the same way whether it came from the
 * server or from a saved file: header text (status line first), then the body. When the
 * subclass's PostToFile setting names a file, the request is written there instead of sent.
 */
public abstract class ProtocolClient {
	public static final int AUTH_BASIC = 0;

	protected final String name;
	protected final Object impl;
	protected final Object parameter;
	protected ClientSession session = null;
	protected InputStream responseStream = null;
	/**
	 * With AUTH_BASIC and a non-empty user, post adds a Basic Authorization header; no other
	 * scheme value is acted on here.
	 */
	private int authScheme = AUTH_BASIC;
	private String user = "";
	private String password = "";
	private String responseHeaderText = "";
	private String statusLine = "";
	private int statusCode = 0;
	private String contentType = "";

	protected ProtocolClient(String name, Object impl, Object parameter) {
		this.name = name;
		this.impl = impl;
		this.parameter = parameter;
	}

	/** Reads ("Name") or sets ("Name=value") a setting. */
	public String config(String setting) {
		// A subclass overrides handleProperty to accept names; the base version rejects every one
		// with error 201.
		return handleProperty(new PropertyAccess(setting));
	}

	protected String handleProperty(PropertyAccess p) throws ClientException {
		throw new ServiceException(201, "Unknown property: \"" + p.getName() + "\".");
	}

	protected ClientSession createSession(RequestContext context, SqlCommand sql, int metadataSessionId, int sessionId) {
		return new ClientSession(metadataSessionId, sessionId);
	}

	public int getAuthScheme() {
		return authScheme;
	}

	public void setAuthScheme(int value) {
		authScheme = value;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String value) {
		user = value == null ? "" : value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		password = value == null ? "" : value;
	}

	/**
	 * Posts the message; the response goes to the notify callbacks. A status of 400 or more fails
	 * with error 151 after it was read.
	 */
	public void post(String url, byte[] message, String type) throws ServiceException {
		// Clears the previous response's status and content type so they cannot carry into this
		// one.
		resetState();
		StringBuilder headers = new StringBuilder("Content-Type: " + type + "\r\n");
		// Example: user "u" with password "p" gives "Authorization: Basic dTpw", the Base64 of
		// "u:p".
		if (authScheme == AUTH_BASIC && user.length() > 0)
			headers.append("Authorization: Basic ")
					.append(Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)))
					.append("\r\n");
		notifyRequest("POST", url, headers.toString(), new String(message, StandardCharsets.UTF_8));
		String file = config("PostToFile");
		try {
			if (!StringUtils.isEmpty(file)) {
				try (OutputStream out = new FileOutputStream(file)) {
					out.write((headers + "\r\n").getBytes(StandardCharsets.UTF_8));
					out.write(message);
				}
				// Nothing is read back from a file post, so no status, header or body callbacks
				// follow.
				return;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Each header line is split at its first colon; split drops the trailing empty piece
			// after the last CR LF, so no blank line reaches substring.
			for (String line : headers.toString().split("\r\n")) {
				int c = line.indexOf(':');
				conn.setRequestProperty(line.substring(0, c), line.substring(c + 1).trim());
			}
			try (OutputStream out = conn.getOutputStream()) {
				out.write(message);
			}
			int code = conn.getResponseCode();
			// Header field 0 of HttpURLConnection is the status line, which becomes the first line
			// of the header text, as parseResponseStatus expects.
			StringBuilder text = new StringBuilder(conn.getHeaderField(0)).append("\r\n");
			for (int i = 1; conn.getHeaderFieldKey(i) != null; i++)
				text.append(conn.getHeaderFieldKey(i)).append(": ").append(conn.getHeaderField(i)).append("\r\n");
			setResponseHeaders(text.toString());
			// For a status of 400 or more the body comes from the error stream, which can be null;
			// getResponseData treats null as an empty body.
			responseStream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			try {
				// Order matters: the headers set contentType, the status line sets statusCode, and
				// processResponse reads both.
				parseResponseHeaders();
				parseResponseStatus();
				processResponse(getResponseData());
			} finally {
				if (responseStream != null)
					responseStream.close();
			}
		} catch (IOException ex) {
			throw new ClientException(ex);
		}
	}

	/** Reads one line, without its CR LF, taking no byte past it. */
	protected String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		// Reads one byte at a time so the stream stays positioned just after the line's LF for
		// whatever reads next.
		while ((b = in.read()) >= 0 && b != '\n')
			line.write(b);
		String s = line.toString(StandardCharsets.UTF_8);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	protected void setResponseHeaders(String text) {
		responseHeaderText = text == null ? "" : text;
	}

	/** Hands each "Name: value" line after the status line to notifyHeader. */
	protected void parseResponseHeaders() {
		String[] lines = responseHeaderText.split("\r?\n");
		contentType = "";
		// Starts at 1 to skip the status line; a line with no colon, or one that starts with a
		// colon, is skipped.
		for (int i = 1; i < lines.length; i++) {
			int c = lines[i].indexOf(':');
			if (c <= 0)
				continue;
			String header = lines[i].substring(0, c).trim(), value = lines[i].substring(c + 1).trim();
			if (header.equalsIgnoreCase("Content-Type"))
				contentType = value;
			notifyHeader(header, value);
		}
	}

	/** Reads the status line ("HTTP/1.1 200 OK") that starts the header text. */
	protected void parseResponseStatus() throws ServiceException {
		statusLine = responseHeaderText.split("\r?\n", 2)[0];
		// Limit 3 keeps the reason phrase whole: "HTTP/1.1 404 Not Found" gives "HTTP/1.1", "404"
		// and "Not Found", and statusCode becomes 404.
		String[] parts = statusLine.split(" ", 3);
		// A missing code, or one that is not exactly three digits, fails with error 151 before any
		// status callback.
		if (parts.length < 2 || !parts[0].startsWith("HTTP/") || !parts[1].matches("[0-9]{3}"))
			throw new ServiceException(151, "Invalid status line: \"" + statusLine + "\".");
		statusCode = Integer.parseInt(parts[1]);
		notifyStatusLine(statusCode, statusLine);
		notifyCode(statusCode);
	}

	protected byte[] getResponseData() throws ServiceException {
		try {
			return responseStream == null ? new byte[0] : responseStream.readAllBytes();
		} catch (IOException ex) {
			throw new ClientException(ex);
		}
	}

	protected void processResponse(byte[] data) throws ServiceException {
		Charset cs = StandardCharsets.UTF_8;
		int at = contentType.toLowerCase().indexOf("charset=");
		if (at >= 0)
			cs = Charset.forName(contentType.substring(at + 8).replace("\"", "").split(";")[0].trim());
		notifyBody(contentType, new String(data, cs), cs.name(), data);
		// The body is delivered before the error is thrown, so a listener still sees the server's
		// error text.
		if (statusCode >= 400) {
			notifyErrorLine(statusCode, statusLine);
			throw new ServiceException(151, "HTTP protocol error. " + statusLine);
		}
	}

	protected void resetState() {
		clearState();
	}

	protected void clearState() {
		responseHeaderText = "";
		statusLine = "";
		statusCode = 0;
		contentType = "";
	}

	public void notifyHeader(String header, String value) {
	}

	public void notifyRequest(String method, String url, String headers, String body) {
	}

	public void notifyBody(String contentType, String text, String charset, byte[] data) {
	}

	public void notifyStatusLine(int code, String line) {
	}

	public void notifyErrorLine(int code, String line) {
	}

	public void notifyCode(int code) {
	}

	public void notifyMessage(int code, String text) {
	}

	public void notifyPair(String name, String value) {
	}

	public void notifyDetail(String name, String commentary, String position, String severity, String text, boolean fatal) {
	}

	public void notifyCount(int count) {
	}

	public void notifyChunk(int offset, long length, int count, byte[] data) {
	}

	public void notifyFlags(String key, String[] alias, String prefix, boolean[] values) {
	}
}
