/*
 * Unit tests for small value types: pairs and records reporting a kind number, rows read back by
 * type, user privileges built from a bit mask and from grants, and the default user row.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ValueHolderTest {
	@Test
	void pairsCarryTheirKind() {
		// The pair is declared as `ObjectPair` but built as `ObjectPair2`. It reports kind 1,
		// while a plain `ObjectPair` reports 3.
		ObjectPair pair = new ObjectPair2("a", 1);
		assertEquals("a", pair.getFirst());
		assertEquals(1, pair.getSecond());
		assertEquals(1, pair.getKind());
		assertEquals(3, new ObjectPair("a", "b").getKind());
		assertEquals(0, new ObjectTuple("k", "v").getKind());
		assertEquals(3, new TypedRecord("r", "t").getKind());
	}

	@Test
	void rowsReadTheirTypes() {
		BooleanRow row = new BooleanRow();
		row.add(true);
		row.add(false);
		assertTrue(row.getBoolean(0));
		assertFalse(row.getBoolean(1));
		ElementRow elements = new ElementRow();
		ElementValue value = new ElementValue("x", 5);
		elements.add(value);
		assertSame(value, elements.getElement(0));
	}

	@Test
	void privilegesFromMaskAndGrant() throws Exception {
		UserPrivileges user = new UserPrivileges("bob", "127.0.0.1", "localhost");
		// The test expects mask 9 (8 | 1) to give Select, Execute and Insert on `localhost`, but
		// not Drop.
		user.applyPrivilegeMask("localhost", 8 | 1);
		// The host name is matched regardless of case.
		assertTrue(user.hasPrivilege("LOCALHOST", Privilege.Select_priv));
		assertTrue(user.hasPrivilege("localhost", Privilege.Execute_priv));
		assertTrue(user.hasPrivilege("localhost", Privilege.Insert_priv));
		assertFalse(user.hasPrivilege("localhost", Privilege.Drop_priv));
		assertFalse(user.hasPrivilege("other", Privilege.Select_priv));
		user.grant("other", Privilege.All_priv);
		assertTrue(user.hasPrivilege("other", Privilege.Drop_priv));
		// The names come back sorted and include `admin`, although this test never grants to
		// `admin`.
		assertEquals(Arrays.asList("admin", "localhost", "other"), Arrays.asList(user.getUserNames()));

		// A copy's entries are its own: a grant on the copy leaves the original as it was.
		UserPrivileges copy = user.copy();
		copy.grant("localhost", Privilege.Drop_priv);
		assertTrue(copy.hasPrivilege("localhost", Privilege.Drop_priv));
		assertFalse(user.hasPrivilege("localhost", Privilege.Drop_priv));
	}

	@Test
	void defaultUserRow() throws Exception {
		DataRow row = new DefaultUserPrivileges().getDefaultPrivileges();
		// A `DataRow` is read by column name, and `getNames` keeps its column order, with `Host`
		// first.
		assertEquals("%", row.get("Host"));
		assertEquals("mysql_native_password", row.get("plugin"));
		assertEquals(0, row.get("max_connections"));
		assertEquals("Host", row.getNames()[0]);
	}
}
