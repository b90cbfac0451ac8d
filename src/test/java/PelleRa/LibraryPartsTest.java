/*
 * Checks small library pieces that need no server. Each test builds one piece directly, feeds it
 * fixed inputs and checks the results. The validator test looks up instances in
 * ValidatorRegistry.handlers by exact class, and the cursor test drives a TagCursor subclass of
 * AbstractResultCursor over in-memory rows through its hooks. SettingsStore and ScopeGuard keep
 * state beyond one call, such as per-name instances, nested scopes and the thread's interrupt
 * flag, so the order of calls in those tests matters.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The framework's small parts: validators, optimiser, files and paths, resolvers, settings,
 * cancellation scopes, the repeating cursor, driver definitions and SQL errors.
 */
class LibraryPartsTest {

	/**
	 * Returns the first registered handler whose class is exactly the given type, so a subclass
	 * does not match. It throws AssertionError naming the class when none is found.
	 */
	private static Validator handler(Class<?> type) {
		for (Validator v : ValidatorRegistry.handlers)
			if (v.getClass() == type)
				return v;
		throw new AssertionError(type.getName());
	}

	@Test
	void registeredValidatorsAcceptAndRefuseByTheirNames() {
		// Nine handlers are registered, and the cases table below covers each of them.
		assertEquals(9, ValidatorRegistry.handlers.size());
		// class, rule, an accepted value, a refused value
		Object[][] cases = { { NameValidator.class, null, "_col1", "1col" },
				{ TypeValidator.class, "int", " 42", "4.2" }, { TypeValidator.class, "boolean", "False", "yes" },
				{ LengthValidator.class, "3", "abc", "abcd" }, { LengthValidator.class, "2,3", "ab", "a" },
				{ RangeValidator.class, "1,10", "10", "10.5" }, { RangeValidator.class, ",0", "-3", "x" },
				{ FormatValidator.class, "yyyy-MM-dd", "2024-02-29", "2023-02-29" },
				{ EnumValidator.class, "None,Fatal,All", "fatal", "Some" },
				{ RequiredValidator.class, null, "x", " " }, { PatternValidator.class, "[a-z]+", "abc", "abc1" },
				{ DependencyValidator.class, "", "", "x" } };
		// Each row must be accepted for its third value and refused for its fourth, with the row
		// as the failure message. For example TypeValidator with int accepts " 42" but not "4.2",
		// FormatValidator accepts a leap day in 2024 but not in 2023, and ",0" leaves
		// RangeValidator with no lower bound.
		for (Object[] c : cases) {
			Validator v = handler((Class<?>) c[0]);
			assertTrue(v.accepts((String) c[2], (String) c[1]), Arrays.toString(c));
			assertFalse(v.accepts((String) c[3], (String) c[1]), Arrays.toString(c));
		}
		// The same value "x" that DependencyValidator refuses under the rule "" is accepted under
		// the rule "set".
		assertTrue(handler(DependencyValidator.class).accepts("x", "set"));
	}

	@Test
	void momentumOptimizerReachesTheMinimumOfAQuadratic() throws Exception {
		// The minimum is at (3, -1), where f is 5.
		DoubleArrayFunction f = p -> (p[0] - 3) * (p[0] - 3) + 2 * (p[1] + 1) * (p[1] + 1) + 5;
		MomentumOptimizer opt = new MomentumOptimizer(2, 5);
		// Two rows, one per parameter, and five columns of points. The first four steps must
		// return columns 1 to 4 in turn: (1,0), (-1,0), (0,1) and (0,-1).
		double[][] history = { { 0, 1, -1, 0, 0 }, { 0, 0, 0, 1, -1 } };
		opt.setHistory(history);
		double[] p = { 0, 0 };
		for (int i = 0; i < 4; i++) {
			// Each step gets only the function value at the current point and returns the next
			// point to try.
			p = opt.step(f.evaluate(p), null);
			assertArrayEquals(new double[] { history[0][i + 1], history[1][i + 1] }, p);
		}
		// After 300 more steps the point must lie within 1e-4 of the minimum (3, -1).
		for (int i = 0; i < 300; i++)
			p = opt.step(f.evaluate(p), null);
		assertArrayEquals(new double[] { 3, -1 }, p, 1e-4);

		// A 2 by 2 history is refused with this message, unlike the 2 by 5 one above.
		DriverException bad = assertThrows(DriverException.class,
				() -> new MomentumOptimizer(2, 5).setHistory(new double[][] { { 1, 2 }, { 1, 2 } }));
		assertEquals("Incorrect optimization parameters.", bad.getMessage());
	}

	@Test
	void wildcardFilterListsMatchingPlainFiles(@TempDir Path dir) throws Exception {
		for (String name : new String[] { "a.log", "B.LOG", "b.txt", "a.log.1" })
			assertTrue(dir.resolve(name).toFile().createNewFile());
		// c.log is a directory, so it must be left out even though its name matches.
		assertTrue(dir.resolve("c.log").toFile().mkdir());
		String[] logs = dir.toFile().list(new WildcardFileFilter("*.log"));
		Arrays.sort(logs);
		// "*.log" matches B.LOG regardless of case but not a.log.1. The sort puts upper case
		// before lower case.
		assertArrayEquals(new String[] { "B.LOG", "a.log" }, logs);
		// The filter with no pattern accepts every plain file, which gives all four.
		assertEquals(4, dir.toFile().list(new WildcardFileFilter()).length);
		// "?" stands for one character, so only b.txt matches.
		assertEquals(1, dir.toFile().list(new WildcardFileFilter("?.txt")).length);
	}

	@Test
	void appDataPathsExpandForThisSystem() {
		String os = OsDetector.getOsFamily();
		if (System.getProperty("os.name").toLowerCase().contains("linux"))
			assertEquals("Unix", os);
		String sep = File.separator;
		String home = System.getProperty("user.home");
		if (os.equals("Unix")) {
			// On Unix %AppData% is read without regard to case and becomes the home directory plus
			// /.config. Both / and \ turn into the system separator.
			assertEquals(home + "/.config" + sep + "MyProgram" + sep + "data",
					AppDataPaths.expandPath("%AppData%/MyProgram\\data"));
			// Surrounding spaces are trimmed before the expansion.
			assertEquals(home + "/.config" + sep, AppDataPaths.expandPath(" %APPDATA% "));
		}
		if (System.getenv("PROGRAMFILES") == null)
			assertEquals("Tool", AppDataPaths.expandPath("%ProgramFiles%/Tool"));
		// A variable followed directly by other text stays unexpanded.
		assertEquals("%AppData%foo", AppDataPaths.expandPath("%AppData%foo"));
		assertEquals("a" + sep + "b", AppDataPaths.expandPath("a/b"));
		assertNull(AppDataPaths.expandPath(null));
	}

	@Test
	void classLoaderResolverTriesItsLookupThenTheFallback() throws Exception {
		// The fallback resolves type 1 to Object and leaves every other type null.
		ResolverBase fallback = (name, type) -> {
			ResolvedClass r = new ResolvedClass();
			r.type = type == 1 ? Object.class : null;
			return r;
		};
		Map<String, Class> known = new HashMap<String, Class>();
		// The lookup map is keyed in lower case, yet "java.lang.String" still finds String. The
		// resolver therefore looks up the name in lower case before falling back.
		known.put("java.lang.string", String.class);
		ClassLoaderResolver resolver = new ClassLoaderResolver(fallback, known::get);
		assertSame(String.class, resolver.resolveClass("java.lang.String", 0).type);
		assertSame(Object.class, resolver.resolveClass("Other", 1).type);
		// With a null lookup the resolver goes straight to the fallback.
		assertSame(Object.class, new ClassLoaderResolver(fallback, null).resolveClass("java.lang.String", 1).type);
	}

	@Test
	void settingsStoreKeepsValuesPerProject() throws Exception {
		// Each name has one shared instance, and different names get different instances.
		SettingsStore store = SettingsStore.getInstance("issue16");
		assertSame(store, SettingsStore.getInstance("issue16"));
		assertNotSame(store, SettingsStore.getInstance("issue16b"));
		store.setValue("a", "x");
		store.setIntValue("n", 5);
		assertEquals("x", SettingsStore.getInstance("issue16").getValue("a"));
		// A value set as an int reads back as text.
		assertEquals("5", store.getValue("n"));
		assertTrue(store.exists("n"));
		assertFalse(store.exists("missing"));
		assertNull(store.getValue("missing"));
		store.remove("n");
		assertFalse(store.exists("n"));
		store.clear();
		assertFalse(store.exists("a"));

		// Each call makes a new store. Its values can be set, but clear() leaves them in place.
		SettingsStore readOnly = SettingsStore.createReadOnly();
		assertNotSame(readOnly, SettingsStore.createReadOnly());
		readOnly.setValue("k", "v");
		readOnly.clear();
		assertEquals("v", readOnly.getValue("k"));
	}

	@Test
	void scopeGuardPassesInterruptionsOutward() throws Exception {
		try (ScopeGuard outer = ScopeGuard.enter()) {
			try (ScopeGuard inner = ScopeGuard.enter()) {
				// Neither code 302 nor a plain RuntimeException marks the scope cancelled,
				// whatever the message says.
				ScopeGuard.markIfInterrupted(new DriverException(302, "Thread interrupted.", null));
				ScopeGuard.markIfInterrupted(new RuntimeException("Thread interrupted."));
				assertFalse(inner.isCancelled());
				// A 301 DriverException is thrown back out by rethrow and marks the innermost
				// scope cancelled.
				assertThrows(DriverException.class,
						() -> ScopeGuard.rethrow(new DriverException(301, "Thread interrupted.", null)));
				assertTrue(inner.isCancelled());
				assertFalse(outer.isCancelled());
			}
			// Closing the cancelled inner scope passes the cancellation to the outer one without
			// touching the thread's flag.
			assertTrue(outer.isCancelled());
			assertFalse(Thread.currentThread().isInterrupted());
		}
		// Closing the outer scope sets the thread's interrupt flag, and Thread.interrupted() reads
		// it and clears it.
		assertTrue(Thread.interrupted());
		// An InterruptedException sets the interrupt flag straight away.
		ScopeGuard.markIfInterrupted(new InterruptedException());
		assertTrue(Thread.interrupted());
	}

	/** A cursor over rows whose "tag" column repeats; "tag[i]" holds the repeats. */
	static class TagCursor extends AbstractResultCursor {
		/**
		 * The rows the cursor walks, each mapping a column name to its text.
		 */
		private final List<Map<String, String>> rows;
		/**
		 * The row loadRow last chose, which readRaw and addKey read.
		 */
		private Map<String, String> row;

		TagCursor(List<Map<String, String>> rows, ValueList source, DataNode type) throws Exception {
			// Passes the source whose first value readFlags is called with.
			super(source, 0, type);
			this.rows = rows;
		}

		protected String normalize(String name) {
			return name.toLowerCase();
		}

		protected boolean[] readFlags(String value, String name) {
			// The first flag is true only for "all", which lets the cursor go on past the first
			// row's repeats.
			return new boolean[] { value.equals("all"), false };
		}

		protected void onReset(boolean value) {
		}

		protected String readRaw(String column) {
			return row.get(column);
		}

		protected boolean loadRow(String name, int n) {
			// n counts from 1. Past the last row the current row becomes null and false ends the
			// walk.
			row = n <= rows.size() ? rows.get(n - 1) : null;
			return row != null;
		}

		protected int rowCount() {
			// Two keys, which keyAt names Name and Tag.
			return 2;
		}

		protected String keyAt(int index) {
			return index == 0 ? "Name" : "Tag";
		}

		protected void addKey(String key, Hashtable<String, int[]> counts) {
			// Counts key[1], key[2] and so on until the first missing one, then stores {1, n}. For
			// tag in row a it stores {1, 2}.
			int n = 0;
			while (row.containsKey(key + "[" + (n + 1) + "]"))
				n++;
			counts.put(key, new int[] { 1, n });
		}
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		// Reads the arguments as name/value pairs, so an odd count fails on the last name.
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static List<String> drain(TagCursor cursor) throws Exception {
		List<String> seen = new ArrayList<String>();
		// Collects name:tag pairs until the cursor reports it has run out.
		while (cursor.isActive())
			seen.add(cursor.transform("name") + ":" + cursor.transform("tag"));
		return seen;
	}

	@Test
	void resultCursorRepeatsRowsOverRepeatedFields() throws Exception {
		// An Item type under Root with a repeated tag field. An Item with no parent does not
		// match, as checked below.
		DataNode type = new DataNode("Item", new DataNode("Root", null));
		type.fields().add(new NodeField("tag"));
		List<Map<String, String>> rows = Arrays.asList(row("name", "a", "tag[1]", "x", "tag[2]", "y"),
				row("name", "b", "tag", "z", "tag[1]", "z"));
		ValueList source = new ValueList();
		source.add("all");
		TagCursor cursor = new TagCursor(rows, source, type);
		assertTrue(cursor.matches(type));
		assertFalse(cursor.matches(new DataNode("Item", null)));
		// Row a gives its two repeats. Row b has a single repeat, z, so it gives one pair.
		assertEquals(Arrays.asList("a:x", "a:y", "b:z"), drain(cursor));
		assertFalse(cursor.isActive());
		// Setting the cursor active again restarts the walk from the first row.
		cursor.setActive(true);
		assertEquals(Arrays.asList("a:x", "a:y", "b:z"), drain(cursor));

		// Without the flag that goes on to the next row, only the first row's repeats are given.
		source.set(0, "first");
		assertEquals(Arrays.asList("a:x", "a:y"), drain(new TagCursor(rows, source, type)));
	}

	@Test
	void driverDefinitionAndSqlException() {
		DriverDefinition cloud = new CloudSqlDriver();
		assertEquals("com.google.cloud.sql.Driver", cloud.getDriverClassName());
		DriverType copy = cloud.copy();
		// copy() returns a new instance of the same class, not the original.
		assertTrue(copy instanceof CloudSqlDriver && copy != cloud);

		SqlException error = new SqlException();
		error.initCause(new IllegalStateException("closed"));
		// The converted exception carries SQLState HY000 and keeps the same cause object.
		SQLException sql = error.toSQLException();
		assertEquals("HY000", sql.getSQLState());
		assertSame(error.getCause(), sql.getCause());
	}
}
