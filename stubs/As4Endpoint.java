/*
 * STAND-IN, not a real AS4 product: a minimal ebMS3/AS4 receiving endpoint for the tests, since no
 * served package runs one here. Run as a single-file program: java stubs/As4Endpoint.java USER PASSWORD
 * It listens on 127.0.0.1 (a free port, printed as "port N"), path /as4, on the JDK's HTTP server.
 * A POST must carry HTTP Basic credentials USER:PASSWORD (else 401). The SOAP body is parsed; a
 * UserMessage with an eb:MessageId is answered with a SOAP 1.2 envelope holding an ebMS3
 * SignalMessage Receipt whose RefToMessageId is that id; anything else gets a SOAP fault with the
 * ebMS error EBMS:0009 (InvalidHeader) and status 500. No signing, encryption or MIME packaging.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.UUID;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class As4Endpoint {
	static final String EB = "http://docs.oasis-open.org/ebxml-msg/ebms/v3.0/ns/core/200704/";
	static final String SOAP = "http://www.w3.org/2003/05/soap-envelope";

	public static void main(String[] args) throws Exception {
		String expected = "Basic " + Base64.getEncoder().encodeToString((args[0] + ":" + args[1]).getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/as4", ex -> {
			try {
				handle(ex, expected);
			} catch (Exception e) {
				reply(ex, 500, "text/plain", e.toString());
			}
		});
		server.start();
		System.out.println("port " + server.getAddress().getPort());
		System.out.flush();
		System.in.read(); // runs until its input closes
		server.stop(0);
	}

	static void handle(HttpExchange ex, String expected) throws Exception {
		if (!"POST".equals(ex.getRequestMethod())) {
			reply(ex, 405, "text/plain", "POST only");
			return;
		}
		if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"as4\"");
			reply(ex, 401, "text/plain", "Unauthorized");
			return;
		}
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
		NodeList user = doc.getElementsByTagNameNS(EB, "UserMessage");
		NodeList ids = user.getLength() == 0 ? null : ((org.w3c.dom.Element) user.item(0)).getElementsByTagNameNS(EB, "MessageId");
		if (ids == null || ids.getLength() == 0) {
			reply(ex, 500, "application/soap+xml; charset=utf-8", envelope("<eb:Messaging><eb:SignalMessage>" + info(null)
					+ "<eb:Error category=\"Content\" errorCode=\"EBMS:0009\" severity=\"failure\" shortDescription=\"InvalidHeader\"/>"
					+ "</eb:SignalMessage></eb:Messaging>", "<S:Fault><S:Code><S:Value>S:Sender</S:Value></S:Code>"
					+ "<S:Reason><S:Text xml:lang=\"en\">InvalidHeader</S:Text></S:Reason></S:Fault>"));
			return;
		}
		reply(ex, 200, "application/soap+xml; charset=utf-8", envelope("<eb:Messaging><eb:SignalMessage>"
				+ info(ids.item(0).getTextContent().trim()) + "<eb:Receipt><eb:UserMessage>"
				+ ids.item(0).getTextContent().trim() + "</eb:UserMessage></eb:Receipt></eb:SignalMessage></eb:Messaging>", ""));
	}

	static String info(String ref) {
		return "<eb:MessageInfo><eb:Timestamp>" + Instant.now() + "</eb:Timestamp><eb:MessageId>" + UUID.randomUUID()
				+ "@as4.stub</eb:MessageId>" + (ref == null ? "" : "<eb:RefToMessageId>" + ref + "</eb:RefToMessageId>")
				+ "</eb:MessageInfo>";
	}

	static String envelope(String header, String body) {
		return "<S:Envelope xmlns:S=\"" + SOAP + "\" xmlns:eb=\"" + EB + "\"><S:Header>" + header + "</S:Header><S:Body>"
				+ body + "</S:Body></S:Envelope>";
	}

	static void reply(HttpExchange ex, int code, String type, String text) throws java.io.IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
