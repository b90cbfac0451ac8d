package PelleRa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Serves an offline test file over HTTP (the JDK's HttpServer): each request is handed to an
 * OfflineTestResponder and answered with the response it writes. A request that fails the
 * validation is answered with status 500 and the failure's text; a simulated disconnect closes
 * the connection unanswered, and an incomplete response ends before its Content-Length.
 */
public class OfflineTestHandler implements HttpHandler {
	private final String testFile;

	public OfflineTestHandler(String testFile) {
		this.testFile = testFile;
	}

	/** Collects the response of one exchange. */
	private static class ExchangeWriter implements HttpResponseWriter {
		int status = 200;
		boolean disconnected = false;
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final HttpExchange exchange;

		ExchangeWriter(HttpExchange exchange) {
			this.exchange = exchange;
		}

		public void signalState(int state) {
		}

		public void signalStateWithMessage(int state, String message) {
			disconnected = true;
		}

		public void writeStatusLine(String version, int code, String message) {
			status = code;
		}

		public void addHeader(String name, String value) {
			String prefix = "HttpOfflineTestResponseHeaders:";
			// Only headers carrying the prefix go out, with the prefix removed. Content-Length is
			// left to sendResponseHeaders.
			if (name.startsWith(prefix) && !name.equalsIgnoreCase(prefix + "content-length"))
				exchange.getResponseHeaders().add(name.substring(prefix.length()), value);
		}

		/** The cookie already went out as its Set-Cookie header. */
		public void addCookie(String name, String value, String expires, String domain, String path, boolean secure) {
		}

		public void writeChunk(int index, int length, int kind, byte[] data) {
			// Only chunk 1 is taken as the body.
			if (index == 1)
				body.write(data, 0, length);
		}

		public void finish(int index) {
		}

		void send(boolean incomplete) throws IOException {
			byte[] data = body.toByteArray();
			// -1 sends no body, since 0 would mean chunked. Incomplete declares one byte more than
			// is written, so 10 bytes are announced as 11.
			exchange.sendResponseHeaders(status, incomplete ? data.length + 1 : data.length == 0 ? -1 : data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.flush();
			// The server drops the connection of a handler that fails, one byte short.
			if (incomplete)
				throw new IOException("Http response data is incomplete.");
			out.close();
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		// A missing header becomes "null", which has no charset, so UTF-8 is used.
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int cs = type.toLowerCase().indexOf("charset=");
		ConnectionContext context = new ConnectionContext(testFile, exchange.getRequestURI().toString(),
				cs < 0 ? "UTF-8" : type.substring(cs + 8).trim());
		for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet())
			context.addHeader(headerCase(h.getKey()), String.join(", ", h.getValue()));
		ExchangeWriter writer = new ExchangeWriter(exchange);
		OfflineTestResponder responder = new OfflineTestResponder(context);
		// verifyMethod runs outside the try, so its exceptions leave handle unanswered.
		responder.verifyMethod();
		try {
			responder.validateRequest(writer, exchange.getRequestMethod(), body);
			writer.send(false);
		} catch (IncompleteResponseException ex) {
			writer.send(true);
		} catch (ValidationException ex) {
			// The server drops the connection of a handler that fails.
			if (writer.disconnected)
				throw new IOException(ex.getMessage());
			// A null message is sent as the text "null".
			byte[] text = String.valueOf(ex.getMessage()).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(500, text.length);
			exchange.getResponseBody().write(text);
		}
		exchange.close();
	}

	/** "content-type" as "Content-Type". */
	private static String headerCase(String name) {
		StringBuilder sb = new StringBuilder(name.toLowerCase());
		for (int i = 0; i < sb.length(); i++)
			if (i == 0 || sb.charAt(i - 1) == '-')
				sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
		return sb.toString();
	}
}
