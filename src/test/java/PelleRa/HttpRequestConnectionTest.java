/*
 * Tests of RequestServer serving HTTP/1.1 requests from the JDK client, and of UrlComparator. The
 * server is started on a free port, records the path and body of the last request and is closed in
 * a finally block so its port is released even when a check fails. The comparator checks compare
 * URLs with reordered and differently encoded parameters, the mismatch log and ignored parameter
 * prefixes.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * HttpRequestConnection as RequestServer's connection, reached by the JDK's HTTP client, and
 * UrlComparator.
 */
class HttpRequestConnectionTest {
	@Test
	void servesGetAndPostWithBody() throws Exception {
		// Port 0 lets the system pick a free port, read back through getPort.
		RequestServer server = new RequestServer(0);
		try {
			HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
			String base = "http://127.0.0.1:" + server.getPort();
			HttpResponse<String> r = client.send(HttpRequest.newBuilder(URI.create(base + "/callback?code=42")).build(),
					HttpResponse.BodyHandlers.ofString());
			assertEquals(200, r.statusCode());
			assertEquals("/callback?code=42", server.getLastPath());
			// A GET has no body, recorded as an empty string rather than null.
			assertEquals("", server.getLastBody());
			r = client.send(HttpRequest.newBuilder(URI.create(base + "/token"))
					.POST(HttpRequest.BodyPublishers.ofString("grant_type=code&code=42")).build(),
					HttpResponse.BodyHandlers.ofString());
			assertEquals("Request received.", r.body());
			assertEquals("grant_type=code&code=42", server.getLastBody());
		} finally {
			server.close();
		}
	}

	@Test
	void urlComparatorIgnoresParameterOrder() throws Exception {
		UrlComparator c = new UrlComparator();
		StringBuilder log = new StringBuilder();
		// Parameter order is ignored, and %20 and + both decode to a space.
		assertTrue(c.compareUrls("http://h/p?a=1&b=x%20y", "http://h/p?b=x+y&a=1", log), log.toString());
		assertFalse(c.compareUrls("http://h/p?a=1&b=2", "http://h/q?a=1&b=3", log));
		assertTrue(log.toString().contains("Base URLs are different."));
		// A missing pair is logged with the values of the same name from the other URL as
		// candidates.
		assertTrue(log.toString().contains("Parameter b=2 not found in submitted URL. Possible matches:\r\n  b=3"), log.toString());
		// Parameters starting with "ts=" are dropped from both sides; setIgnoredParams returns the
		// comparator so the call can be chained.
		assertTrue(c.setIgnoredParams(new String[] { "ts=" }).compareUrls("http://h/p?a=1&ts=5", "http://h/p?ts=9&a=1", new StringBuilder()));
	}
}
