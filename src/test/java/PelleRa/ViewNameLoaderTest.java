/*
 * Tests that `ViewNameLoader` calls `listViews` on the host a single time and stores what
 * `getView` returns for each name. A host that returns a non-list, or a null host, loads nothing.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * ViewNameLoader reads a host object's views by reflection, once, into a ViewSource.
 */
class ViewNameLoaderTest {
	public static class Host {
		int calls;
		/**
		 * The field is typed `Object` so that a test can swap in a value that is not a list.
		 */
		Object list = Arrays.asList("Recent", "Empty");

		public Object listViews() {
			calls++;
			return list;
		}

		public String getView(String name) {
			return name.equals("Recent") ? "SELECT * FROM items WHERE id = 1" : null;
		}
	}

	@Test
	void loadsViewsOnceIntoTheSource() throws Exception {
		Host host = new Host();
		ViewSource views = new ViewSource();
		ViewNameLoader loader = new ViewNameLoader(views, host);
		// Before `load()` runs, no names are known.
		assertEquals(List.of(), loader.getNames("lo", null));
		loader.load();
		assertEquals(1, host.calls);
		// Looking up `recent` finds `Recent`, so view names are matched regardless of case.
		assertEquals("SELECT * FROM items WHERE id = 1", views.getView("recent"));
		// `getView` returns null for `Empty`, and the source stores it as an empty string rather
		// than leaving it out.
		assertEquals("", views.getView("Empty"));

		Host other = new Host();
		other.list = "not a list";
		ViewSource none = new ViewSource();
		new ViewNameLoader(none, other).load();
		// A `listViews` result that is not a list loads no views.
		assertNull(none.getView("Recent"));
		// A null host also loads nothing, and `load()` does not throw.
		new ViewNameLoader(none, null).load();
		assertTrue(none.getView("Empty") == null);
	}
}
