package PelleRa;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * What a connection hands to the parts it opens: the logger the streams report swallowed errors
 * to, and, for the offline tester, the request: the test file that answers it (getMethod), the
 * URI, headers, cookies and charset submitted, and where the response goes.
 */
public class ConnectionContext {
	/**
	 * Errors the streams swallow are logged here at SEVERE, with their cause.
	 */
	final ErrorLog logger;
	private String testName;
	private String requestUri;
	private String charset;
	private final Hashtable<String, String> headers = new Hashtable<String, String>();
	private final Hashtable<String, String> cookies = new Hashtable<String, String>();
	private final List<String> cookieList = new ArrayList<String>();
	private final List<String> settings = new ArrayList<String>();
	private OutputStream responseStream = null;
	private int bufferSize = 0;
	private boolean rawLines = false;
	private Session session;
	private boolean batch;
	private boolean active;

	/**
	 * Used for connections; the request fields stay null and the lists stay empty.
	 */
	ConnectionContext(String loggerName) {
		this.logger = new ErrorLog(Logger.getLogger(loggerName));
	}

	public ConnectionContext(String testName, String requestUri, String charset) {
		this.testName = testName;
		this.requestUri = requestUri;
		this.charset = charset;
		// The test constructor logs under this class's own name.
		this.logger = new ErrorLog(Logger.getLogger(ConnectionContext.class.getName()));
	}

	/** A submitted header; a Cookie header also fills the cookies. */
	public void addHeader(String name, String value) {
		// A later header with the same name replaces the earlier one.
		headers.put(name, value);
		if (name.equalsIgnoreCase("Cookie"))
			for (String c : value.split(";")) {
				int eq = c.indexOf('=');
				if (eq > 0) {
					// In the map a later cookie of the same name wins, but the list keeps every
					// pair in order.
					cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
					cookieList.add(c.trim());
				}
			}
	}

	public String getMethod() {
		return testName;
	}

	public String getRequestUri() {
		return requestUri;
	}

	public String getCharset() {
		return charset;
	}

	public Hashtable<String, String> getExpectedHeaders() {
		return headers;
	}

	public Hashtable<String, String> getCookies() {
		return cookies;
	}

	public List<String> getCookieList() {
		return cookieList;
	}

	public List<String> getSettings() {
		return settings;
	}

	public OutputStream getResponseStream() {
		return responseStream;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public boolean isRawLines() {
		return rawLines;
	}

	static final class ErrorLog {
		private final Logger target;

		ErrorLog(Logger target) {
			this.target = target;
		}

		void error(String message, Throwable cause) {
			target.log(Level.SEVERE, message, cause);
		}
	}

	/** The engine's session, if the connection has one. */
	public Session getSession() {
		return session;
	}

	/** Whether the engine evaluates sub-selects in batches over their rows. */
	public boolean isBatch() {
		return batch;
	}

	/** Whether a set-based scan is running in this context. */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
