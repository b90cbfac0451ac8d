package PelleRa;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * HTTP client engine of the components, on the JDK's HttpClient (which takes any method, such as
 * the WebDAV ones). A request runs as call 1: onStartTransfer, onHeader for each header, onStatus
 * with the status line, onTransfer with the body, onEndTransfer; a status of 300 or more then
 * fails with error 151.
 */
public abstract class HttpComponent {
	/** Describes the bytes moved by a call: index 0 the upload, 1 the download. */
	public static class TransferInfo {
		private final String direction;

		TransferInfo(String direction) {
			this.direction = direction;
		}

		/**
		 * On index 0, describe(512) gives "512 bytes sent".
		 */
		public String describe(long bytes) {
			return bytes + " bytes " + direction;
		}
	}

	protected final Object owner;
	protected final Object eventListener;
	protected final Object stateLock = new Object();
	protected InputStream uploadStream = null;
	protected OutputStream downloadStream = null;
	protected Object parentRequest = null;
	protected final TransferInfo[] transferInfo = { new TransferInfo("sent"), new TransferInfo("received") };
	private long transferLimit = 0;
	private int timeout = 60;
	private String statusLine = "";
	/**
	 * Volatile so that interrupt, run from another thread, sees the call under way.
	 */
	private volatile CompletableFuture<HttpResponse<byte[]>> pending = null;
	/**
	 * Pinned to HTTP/1.1, matching the status line built after each call.
	 */
	private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

	protected HttpComponent(Object owner, Object listener) {
		this.owner = owner;
		this.eventListener = listener;
	}

	/** Reads ("Name") or sets ("Name=value") a configuration setting. */
	public String config(String setting) {
		return config(new ConfigSetting(setting));
	}

	protected String config(ConfigSetting setting) throws ServiceException {
		if (setting.hasName("Timeout")) {
			// The timeout is read back as text, in seconds.
			if (setting.isGet())
				return "" + timeout;
			setTimeout(setting.getIntValue());
			return "";
		}
		// Only Timeout is known here; any other name fails with error 201.
		throw new ServiceException(201, "Unknown configuration setting: \"" + setting.getName() + "\".");
	}

	/** Cancels the request under way. */
	public void interrupt(boolean value) {
		CompletableFuture<HttpResponse<byte[]>> p = pending;
		// Does nothing when value is false or no call is under way.
		if (value && p != null)
			p.cancel(true);
	}

	public abstract void setDisplayName(String name);

	public abstract String getDisplayName();

	public abstract String getOwner();

	public abstract void setOwner(String name);

	public abstract String getGroup();

	public abstract void setGroup(String name);

	public abstract String getText();

	public abstract void setText(String value);

	/** The response body goes to this stream as well. */
	public void setOutputStream(OutputStream value) {
		downloadStream = value;
	}

	/** The request body is read from this stream when a call has no body of its own. */
	public void setInputStream(InputStream value) {
		uploadStream = value;
	}

	public long getTransferLimit() {
		return transferLimit;
	}

	/** At most this many response bytes are kept; 0 keeps all. */
	public void setTransferLimit(long value) {
		transferLimit = value;
	}

	public abstract void restoreDefaults() throws ServiceException;

	protected void clearState() {
		statusLine = "";
	}

	/** Seconds a request may take; 0 waits without limit. */
	public void setTimeout(int seconds) {
		timeout = seconds;
	}

	public String getStatusLine() {
		return statusLine;
	}

	/** The code of a status line such as "HTTP/1.1 207 Multi-Status". */
	public String getStatusCode(String line) throws ServiceException {
		// "HTTP/1.1 207 Multi-Status" gives "207"; a second part that is not three digits fails
		// with 151.
		String[] parts = line.split(" ");
		if (parts.length < 2 || !parts[1].matches("[0-9]{3}"))
			throw new ServiceException(151, "Invalid status line: \"" + line + "\".");
		return parts[1];
	}

	public void reportError(ServiceException error) {
		onError(error.getCode(), error.getMessage());
	}

	/**
	 * Sends one request and hands the response to the callbacks. A null body takes the upload
	 * stream, if any.
	 */
	protected void sendRequest(String method, String url, Map<String, String> headers, String body) throws ServiceException {
		HttpRequest.BodyPublisher publisher;
		// A string body wins over the upload stream.
		if (body != null)
			publisher = HttpRequest.BodyPublishers.ofString(body);
		else if (uploadStream != null)
			publisher = HttpRequest.BodyPublishers.ofInputStream(() -> uploadStream);
		else
			publisher = HttpRequest.BodyPublishers.noBody();
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url)).method(method, publisher);
		// Zero or less sets no timeout, so the call waits without limit.
		if (timeout > 0)
			b.timeout(Duration.ofSeconds(timeout));
		for (Map.Entry<String, String> h : headers.entrySet())
			b.header(h.getKey(), h.getValue());
		HttpResponse<byte[]> response;
		// Fired before the send, so it runs even when the call then fails.
		onStartTransfer(1);
		try {
			// Sent asynchronously so that pending holds a future interrupt can cancel.
			pending = client.sendAsync(b.build(), HttpResponse.BodyHandlers.ofByteArray());
			response = pending.get();
		} catch (InterruptedException | java.util.concurrent.CancellationException ex) {
			throw new ServiceException(301, "Interrupted.");
		} catch (ExecutionException ex) {
			// The failure's cause is wrapped, not the ExecutionException itself.
			throw new ServiceException(ex.getCause());
		} finally {
			// Cleared on every path, so a later interrupt cannot cancel a finished call.
			pending = null;
		}
		// Built from the code alone, because HttpResponse gives no reason phrase.
		statusLine = "HTTP/1.1 " + response.statusCode();
		// Headers are reported before onStatus, and a header with several values is reported once
		// per value.
		for (Map.Entry<String, List<String>> h : response.headers().map().entrySet())
			for (String v : h.getValue())
				onHeader(h.getKey(), v);
		onStatus(response.statusCode(), statusLine);
		byte[] data = response.body();
		if (transferLimit > 0 && data.length > transferLimit)
			data = java.util.Arrays.copyOf(data, (int) transferLimit);
		if (downloadStream != null) {
			try {
				downloadStream.write(data);
			} catch (IOException ex) {
				throw new ServiceException(ex);
			}
		}
		// The phase argument carries the number of bytes kept.
		onTransfer(1, data.length, data);
		onEndTransfer(1);
		// Checked last, so the callbacks and the download stream also get the body of an error
		// response.
		if (response.statusCode() >= 300)
			throw new ServiceException(151, "HTTP protocol error. " + statusLine);
	}

	public void onTransfer(int callID, long phase, byte[] data) {
	}

	public void onConnectionStatus(String text, int num, String status, String code) {
	}

	public void onStatus(int num, String text) {
	}

	public void onError(int num, String text) {
	}

	public void onMessage(int num, String text) {
	}

	public void onHeader(String name, String value) {
	}

	public void onServerAuthentication(String text, boolean[] accept) {
	}

	public void onConnectionInfo(String address, int port, String text) {
	}

	public void onLog(int level, String text, String type) {
	}

	public void onStartTransfer(int callID) {
	}

	public void onEndTransfer(int callID) {
	}

	public void onSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
	}
}
