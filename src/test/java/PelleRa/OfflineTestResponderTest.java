/*
 * Serves a script file through OfflineTestHandler on a loopback HttpServer and drives it with the
 * JDK HTTP client. A script is a run of steps. Each step is a line of '|'-separated directives,
 * followed by the data lines it points to by offset, which hold the expected request and the
 * canned response. serve must run before send, because send takes the URL that serve returns. stop
 * clears the responder's static state, so each test starts at its script's first step.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * OfflineTestResponder behind OfflineTestHandler, reached by the JDK's HTTP client: it replays a
 * test file's responses and reports a request that differs from it.
 */
class OfflineTestResponderTest {
	@TempDir
	Path dir;
	HttpServer server;
	/**
	 * Pinned to HTTP/1.1. With the client's default HTTP/2 setting, a plain http request would
	 * carry extra upgrade headers.
	 */
	final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

	String serve(String... lines) throws IOException {
		Path file = dir.resolve("test" + System.nanoTime() + ".txt");
		Files.writeString(file, String.join("\r\n", lines));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new OfflineTestHandler(file.toString()));
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		server.stop(0);
		// resetState is static, so without it the step reached here would carry over into the next
		// test's server.
		OfflineTestResponder.resetState();
	}

	HttpResponse<String> send(String method, String url, String body, String... headers) throws Exception {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url)).timeout(java.time.Duration.ofSeconds(20))
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		if (headers.length > 0)
			b.headers(headers);
		return client.send(b.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void replaysResponsesAndReportsDifferences() throws Exception {
		String base = serve(
				"ValidateUrl=/api/items?b=2&a=1|ValidateHttpMethod=POST|RequestLines=1,1|ValidateRequest=json|IgnoreOrder"
						+ "|StatusCode=201|ResponseHeaders=2,2|ResponseLines=3,3|NextData=4",
				"{\"name\":\"x\",\"tags\":[1,2]}",
				"Content-Type: application/json",
				"{\"id\":7}",
				"ValidateUrl=/api/items/7|RequestLines=1,1|ValidateRequest=xml|StatusCode=200|ResponseLines=2,2",
				"<item xmlns='urn:i' id='7'><name>*</name><tag>a</tag></item>",
				"done");
		// Matches although the parameters, the JSON keys and, under IgnoreOrder, the tags come in
		// another order; the returned body line ends in CRLF.
		HttpResponse<String> r = send("POST", base + "/api/items?a=1&b=2", "{\"tags\":[2,1],\"name\":\"x\"}");
		assertEquals(201, r.statusCode());
		assertEquals("application/json", r.headers().firstValue("Content-Type").orElse(""));
		assertEquals("{\"id\":7}\r\n", r.body());
		r = send("PUT", base + "/api/items/7", "<i:item xmlns:i='urn:i' id='7'><i:name>any</i:name><i:tag>a</i:tag></i:item>");
		assertEquals(500, r.statusCode());
		assertTrue(r.body().contains("The prefix of element 'item' does not match."), r.body());

		// After step two failed, this request is checked against step one again, and so are the
		// following ones until one matches.
		r = send("POST", base + "/api/items?a=1&b=3", "{}");
		assertEquals(500, r.statusCode());
		assertTrue(r.body().contains("Parameter b=2 not found in submitted URL"), r.body());
		r = send("GET", base + "/api/items?a=1&b=2", null);
		assertTrue(r.body().contains("The submitted method does not match the expected method."), r.body());
		r = send("POST", base + "/api/items?a=1&b=2", "{\"name\":\"y\",\"tags\":[1,2]}");
		assertTrue(r.body().contains("The value of the element 'name' does not match."), r.body());
		r = send("POST", base + "/api/items?a=1&b=2", "{\"name\":\"x\",\"tags\":[1,2]}");
		assertEquals(201, r.statusCode());
		// Step two passes this time, because the script has '*' as the name's text.
		r = send("PUT", base + "/api/items/7", "<item xmlns='urn:i' id='7'><name>any</name><tag>a</tag></item>");
		assertEquals("done\r\n", r.body());
	}

	@Test
	void headersTextAndSimulatedFailures() throws Exception {
		String base = serve(
				"RequestHeaders=1,2|SkipHeaders=x-trace|RequestLines=3,4|ValidateRequest=text|NormalizeNewlines|NextData=5",
				"X-Api-Key: k1",
				"X-Trace: skipped",
				"line one",
				"line two",
				"IncompleteResponse|ResponseLines=1,1|NextData=2",
				"partial",
				"FireDisconnect");
		// With no StatusCode the reply is 200, and NormalizeNewlines lets the LF-separated body
		// match lines joined with CRLF.
		assertEquals(200, send("POST", base + "/t", "line one\nline two\n", "X-Api-Key", "k1").statusCode());
		assertThrows(IOException.class, () -> send("POST", base + "/t", ""));
		assertThrows(IOException.class, () -> send("POST", base + "/t", ""));
		// After the last step the script starts over, so this request meets step one's header
		// check.
		HttpResponse<String> r = send("POST", base + "/t", "line one\nline two", "X-Api-Key", "k2");
		assertTrue(r.body().contains("The request header (X-Api-Key) value does not match."), r.body());
		r = send("POST", base + "/t", "line one\nline 2", "X-Api-Key", "k1");
		assertTrue(r.body().contains("The submitted request text does not match"), r.body());
	}
}
