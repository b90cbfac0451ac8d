/*
 * Exercises four small web parts through their public calls: DER encoding of a content-info list,
 * DER reading of a tagged-or-list field, the emptiness of a named transform, and name matching on
 * a resource location. The expected byte strings are built by hand from DER tag and length bytes.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * ContentInfoList, OptionalElements, NamedTransform and ResourceLocation do what their calls say.
 */
class WebPartsTest {
	/**
	 * The cast keeps only the low 8 bits, so values such as `0xF7` can be written without a
	 * negative literal.
	 */
	static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			b[i] = (byte) v[i];
		return b;
	}

	@Test
	void contentInfoListEncodesItemsAsOneSequence() {
		ContentInfoList list = new ContentInfoList();
		ContentInfo data = new ContentInfo();
		data.content = bytes(0x04, 0x01, 0x41);
		list.items.add(data);
		list.items.add(new ContentInfo());
		DataStream out = new DataStream();
		list.encode(out);
		// SEQUENCE { SEQUENCE { OID 1.2.840.113549.1.7.1, [0] { OCTET STRING "A" } }, SEQUENCE { OID } }
		byte[] oid = bytes(0x06, 0x09, 0x2A, 0x86, 0x48, 0x86, 0xF7, 0x0D, 0x01, 0x07, 0x01);
		DataStream expected = new DataStream();
		// Inner length `0x10` is 16 bytes: the 11-byte OID plus the 5-byte `[0]` wrapper. The
		// second item's length `0x0B` covers only its OID, because an empty `ContentInfo` encodes
		// no `[0]` part.
		expected.append(bytes(0x30, 0x10));
		expected.append(oid);
		expected.append(bytes(0xA0, 0x03, 0x04, 0x01, 0x41, 0x30, 0x0B));
		expected.append(oid);
		// Wrapping with tag `0x30` turns both items into one outer `SEQUENCE`.
		expected.wrapWithTag(0x30);
		assertArrayEquals(expected.toByteArray(), out.toByteArray());

		list.items.add(new ContentNode());
		DataStream untouched = new DataStream();
		// A `ContentNode` item makes encoding fail with code 222, and the stream stays empty, so
		// nothing is written before the failure.
		assertEquals(222, assertThrows(ServiceException.class, () -> list.encode(untouched)).getCode());
		assertEquals(0, untouched.toByteArray().length);
	}

	@Test
	void optionalElementsReadsTaggedOrList() {
		OptionalElements tagged = new OptionalElements();
		// `A0 03` is context tag `[0]` of length 3 around `INTEGER` 5. That form fills
		// `singleEntry` and leaves `entries` null.
		tagged.read(new DerReader(bytes(0xA0, 0x03, 0x02, 0x01, 0x05)));
		assertEquals(0x02, tagged.singleEntry.inner.tag);
		assertArrayEquals(bytes(0x05), tagged.singleEntry.inner.content);
		assertNull(tagged.entries);

		OptionalElements list = new OptionalElements();
		// Untagged input is read as a list: `INTEGER` 7, then an empty `OCTET STRING` (`04 00`).
		list.read(new DerReader(bytes(0x02, 0x01, 0x07, 0x04, 0x00)));
		assertEquals(2, list.entries.size());
		assertEquals(0x04, list.entries.get(1).tag);
		assertNull(list.singleEntry);
		// The length byte claims 5 content bytes but only 1 follows, so reading throws.
		assertThrows(ServiceException.class, () -> new OptionalElements().read(new DerReader(bytes(0x02, 0x05, 0x01))));
	}

	@Test
	void namedTransformIsNeverEmpty() {
		// A `SpanNode` with both trailing arguments 3 reports itself empty. A `NamedTransform`
		// over that same node does not.
		SpanNode root = new SpanNode(null, null, null, null, 3, 3);
		assertTrue(root.isEmpty());
		assertFalse(new NamedTransform(root, "upper", 3, 3).isEmpty());
	}

	@Test
	void resourceLocationMatchesNamePathAndQualifiedName() {
		ResourceLocation loc = new ResourceLocation("ns", "a.xml", "docs", "");
		// `setName` also recomputes `qualifiedName` and the full path.
		loc.setName("b.xml");
		assertEquals("ns:b.xml", loc.qualifiedName);
		assertEquals("docs/b.xml", loc.getFullPath());
		assertTrue(loc.matches("docs/b.xml", true) && loc.matches("NS:B.XML", false));
		assertFalse(loc.matches("NS:B.XML", true));
	}
}
