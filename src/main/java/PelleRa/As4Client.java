/*
 * Protocol client that exposes named properties and passes parse events to an optional listener.
 * handleProperty routes each property by name: getters return a string, setters store the value
 * and return an empty string, and unknown names go to the base class. Setting ResponseFile loads a
 * saved response from disk and parses its headers, status and body in that order. Every notify
 * method forwards to the listener when one exists, and only header, request and body events also
 * reach the base class.
 */
package PelleRa;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class As4Client extends ProtocolClient {
	/**
	 * Set only when the constructor's impl implements As4Listener and null otherwise, which is why
	 * every notify method checks it first.
	 */
	private As4Listener listener = null;
	private String postToFile = null;
	private boolean includeHeaders = true;
	private String messageHeaders = null;
	private String responseFile = null;
	private String responseHeaders = null;

	public As4Client(Object impl, Object parameter) {
		super("AS4Client", impl, parameter);
		if(impl instanceof As4Listener)
			listener = (As4Listener)impl;
	}		

	@Override
	protected ClientSession createSession(RequestContext context, SqlCommand sql, int metadataSessionId, int sessionId) {
		// Stores the new session in the inherited field as well as returning it, so the base class
		// and the caller hold the same object.
		session = super.createSession(context, sql, metadataSessionId, sessionId);
		return session; 
	}

	private void initializeResponse() {
		// Headers come first, then the status, then the body, all read from the stream that the
		// ResponseFile setter assigns just before this call.
		parseResponseHeaders();
		parseResponseStatus();
		processResponse(getResponseData());
	}

	@Override
	protected String handleProperty(PropertyAccess p) throws ClientException {
		if (p.hasName("AuthScheme")) {
			if (p.isGet())
				return getAuthScheme() + "";
			else
				setAuthScheme(p.getInt());
		} else if (p.hasName("User")) {
			if (p.isGet())
				return getUser() + "";
			else
				setUser(p.getString());
		} else if (p.hasName("Password")) {
			if (p.isGet())
				return getPassword() + "";
			else
				setPassword(p.getString());
		} else if (p.hasName("PostToFile")) {
			if (p.isGet())
				return postToFile;
			else
				postToFile = p.getString();
		} else if (p.hasName("IncludeHeaders")) {
			if (p.isGet())
				return includeHeaders ? "True" : "False";
			else
				includeHeaders = p.getBoolean();
		} else if (p.hasName("MessageHeaders") && p.isGet()) {
			return messageHeaders;
		} else if (p.hasName("ResponseHeaders")) {
			if (p.isGet())
				return responseHeaders;
			else
				responseHeaders = p.getString();
		} else if (p.hasName("ResponseFile")) {
			if (p.isGet())
				return responseFile;
			else {
				InputStream s = null;
				responseFile = p.getString();
				try {
					s = new FileInputStream(responseFile);
					// Headers are read from the file only when none were set before; each
					// non-empty line is appended with CRLF, and the first empty line or running
					// out of available bytes ends the header block.
					if (TextUtil.isEmpty(responseHeaders)) {
						String h;
						responseHeaders = "";
						do {
							h = readLine(s);
							if (h.length() > 0) {
								responseHeaders += h;
								responseHeaders += "\r\n";
							} else
								break;
						} while (s.available() > 0);
					}
					setResponseHeaders(responseHeaders);
					// The stream must be assigned before initializeResponse, which reads the body
					// from it; the finally block closes it afterwards, and close errors are
					// ignored.
					responseStream = s;
					initializeResponse();
				} catch (Exception ex) {
					throw new ClientException(ex);
				} finally {
					if (s != null) {
						try {
							s.close();
						} catch (IOException xio) {
						}
					}
				}
			}

		}

		else
			return super.handleProperty(p);
		// Every setter branch ends here with an empty string.
		return "";
	}

	@Override
	protected void resetState() {
		super.resetState();
	}

	@Override
	protected void clearState() {
		super.clearState();
	}

	@Override
	public void notifyHeader(String header, String value) {
		// The base class sees the header before the listener does; notifyRequest below uses the
		// opposite order.
		super.notifyHeader(header, value);

		if (listener != null) {
			listener.onHeader(header, value);
		}
	}

	@Override
	public void notifyRequest(String headers, String inputHeaders, String outputHeaders, String statusLine) {
		if (listener != null) {
			listener.onRequest(headers, inputHeaders, outputHeaders, statusLine);
		}
		super.notifyRequest(headers, inputHeaders, outputHeaders, statusLine);
	}

	@Override
	public void notifyBody(String contentType, String value, String charset, byte[] data) {
		if (listener != null) 
			listener.onBody(contentType, value, charset, data);
		super.notifyBody(contentType, value, charset, data);
	}

	@Override
	public void notifyStatusLine(int httpVersion, String value) {
		// This and the later events go to the listener only and never reach the base class.
		if (listener != null) {
			listener.onStatusLine(httpVersion, value);
		}
	}

	@Override
	public void notifyErrorLine(int httpVersion, String value) {
		if (listener != null) {
			listener.onErrorLine(httpVersion, value);
		}
	}

	@Override
	public void notifyCode(int code) {
		if (listener != null) {
			listener.onCode(code);
		}
	}

	@Override
	public void notifyMessage(int httpVersion, String value) {
		if (listener != null) {
			listener.onMessage(httpVersion, value);
		}
	}

	@Override
	public void notifyPair(String h, String v) {
		if (listener != null) {
			listener.onPair(h, v);
		}
	}

	@Override
	public void notifyDetail(String name, String commentary, String position, String severity, String text, boolean fatal) {
		if (listener != null) {
			listener.onDetail(name, commentary, position, severity, text, fatal);
		}
	}

	@Override
	public void notifyCount(int count) {
		if (listener != null)
			listener.onCount(count);
	}

	@Override
	public void notifyChunk(int offset, long length, int count, byte[] data) {
		if (listener != null)
			listener.onChunk(offset, length, count, data);
	}

	@Override
	public void notifyFlags(String key, String[] alias, String prefix, boolean[] defValue) {
		if (listener != null)
			listener.onFlags(key, alias, prefix, defValue);
	}	
}
