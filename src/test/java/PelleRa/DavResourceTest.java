/*
 * Integration test of DavResource against a running WebDAV server, with the test class as the
 * event listener. Directory entries and properties reported during findProperties are collected
 * into two lists that the assertions read. The steps depend on order: listing at depth 1, then a
 * depth-0 property query, then an exclusive lock held by one client, refused to a second client
 * with 423 and released with unlock so the second can take it. errorPaths checks the error codes
 * for a missing path, an unknown lock token, per-entry config before any listing and an unknown
 * setting.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * DavResource against the WebDAV server that scripts/webdav-start.sh runs (port WEBDAV_PORT,
 * default 8765), which holds docs/readme.txt.
 */
class DavResourceTest implements DavEventListener {
	/**
	 * An unset WEBDAV_PORT falls back to 8765.
	 */
	static final String BASE = "http://127.0.0.1:" + StringUtils.valueOr(System.getenv("WEBDAV_PORT"), "8765");
	final List<String> entries = new ArrayList<String>();
	final List<String> properties = new ArrayList<String>();

	@Override
	public void fireDirEntry(String uri, String displayName, String lastModified, long length, String type, String etag) {
		// Only the URI and length are kept, so a single string such as "/docs/readme.txt 17"
		// identifies both.
		entries.add(uri + " " + length);
	}

	@Override
	public void fireProperty(String name, String value) {
		properties.add(name + "=" + value);
	}

	@Test
	void listsReadsPropertiesLocksAndUnlocks() {
		DavResource dav = new DavResource(this, null);
		dav.setDepth(1);
		dav.findProperties(BASE + "/docs/");
		assertTrue(entries.contains("/docs/readme.txt 17"), entries.toString());
		// Depth 1 returns the collection itself plus its one file, so two resources, with the
		// directory at index 0.
		assertEquals(2, dav.getResourceCount());
		assertEquals("true", dav.config("IsDir[0]"));
		assertEquals("false", dav.config("IsDir[1]"));

		dav.setDepth(0);
		// Restricting the query to two names makes the property callback report exactly those two,
		// in the order checked below.
		dav.config("QueryPropertyNames=getcontentlength,getcontenttype");
		properties.clear();
		dav.findProperties(BASE + "/docs/readme.txt");
		assertEquals("[getcontentlength=17, getcontenttype=text/plain]", properties.toString());
		assertEquals("getcontenttype", dav.getProperty(1).name);
		// XText gives the text of the node the XPath selects in the last multistatus reply.
		dav.config("XPath=/multistatus/response/href");
		assertEquals("/docs/readme.txt", dav.config("XText"));

		dav.setLockScope("exclusive");
		dav.setLockTimeout(300);
		dav.lock(BASE + "/docs/readme.txt");
		assertTrue(dav.getLockHref().startsWith("opaquelocktoken:"), dav.getLockHref());
		DavResource other = new DavResource(null, null);
		other.setLockScope("exclusive");
		// The second client is refused while the first holds the exclusive lock; the HTTP status
		// 423 is carried in the message.
		ServiceException locked = assertThrows(ServiceException.class, () -> other.lock(BASE + "/docs/readme.txt"));
		assertTrue(locked.getMessage().contains("423"), locked.getMessage());
		dav.unlock(BASE + "/docs/readme.txt");
		// Once the first lock is released, the second client can lock and unlock the same file.
		other.lock(BASE + "/docs/readme.txt");
		other.unlock(BASE + "/docs/readme.txt");
	}

	@Test
	void errorPaths() {
		DavResource dav = new DavResource(null, null);
		assertEquals(151, assertThrows(ServiceException.class, () -> dav.findProperties(BASE + "/missing/")).getCode());
		dav.setLockHref("opaquelocktoken:none");
		assertEquals(151, assertThrows(ServiceException.class, () -> dav.unlock(BASE + "/docs/readme.txt")).getCode());
		// With nothing listed yet there is no entry 0, which gives code 202; an unknown setting
		// name gives 201.
		assertEquals(202, assertThrows(ServiceException.class, () -> dav.config("IsDir[0]")).getCode());
		assertEquals(201, assertThrows(ServiceException.class, () -> dav.config("NoSuchSetting")).getCode());
	}
}
