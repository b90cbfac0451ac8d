/*
 * Tests of the expression language's built-ins through their Evaluable entry point. fmt passes a
 * value followed by parameters; fn passes a plain argument list. Each test pins results at edge
 * cases: out-of-range substring and split indexes, word wrap with and without forced breaks, file
 * reading under different charsets, number formatting that must fit a width, and weekday parsing
 * with and without a pattern. The last test checks which exception type each wrong argument list
 * raises.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The formatters (value plus parameters) and functions (arguments) of the expression language.
 */
class FormatterFunctionTest {

	private static String fmt(Evaluable f, String value, String... params) throws DriverException {
		return f.evaluate(value, params);
	}

	private static String fn(Evaluable f, String... args) throws DriverException {
		return f.evaluate(args);
	}

	@Test
	void textFormattersCutTrimAndSplit() throws Exception {
		assertEquals("a b", fmt(new TrimFunction(), "  a b \t"));
		assertEquals("a & b", fmt(new TextFunction(), "<p><b>a</b> &amp; b</p>"));
		assertEquals("<a name=\"t1\">Top</a>", fmt(new AnchorFunction(), "Top", "t1"));

		Evaluable sub = new SubstringFunction();
		// Start 1 and length 3 of "hello" give "ell"; without a length the rest is taken.
		assertEquals("ell", fmt(sub, "hello", "1", "3"));
		assertEquals("llo", fmt(sub, "hello", "2"));
		// An unparsable start or negative positions return the whole value; a start past the end
		// or a length of 0 gives an empty string.
		assertEquals("hello", fmt(sub, "hello", "x", "99"));
		assertEquals("hello", fmt(sub, "hello", "-2", "-1"));
		assertEquals("", fmt(sub, "hello", "9"));
		assertEquals("", fmt(sub, "hello", "1", "0"));

		// Positive parts count from the start, negative ones from the end.
		Evaluable split = new SplitPartFunction();
		assertEquals("a", fmt(split, "a b c", " ", "1"));
		// An empty separator still splits "a b c" at the spaces, and -1 takes the last part.
		assertEquals("c", fmt(split, "a b c", "", "-1"));
		// The empty field between the two commas is part 2; parts 0 and 3 are out of range and
		// give an empty string too.
		assertEquals("", fmt(split, "a,,b", ",", "2"));
		assertEquals("", fmt(split, "a,b", ",", "3"));
		assertEquals("", fmt(split, "a,b", ",", "0"));
	}

	@Test
	void wordWrapBreaksAtTheLastFitOrForces() throws Exception {
		Evaluable wrap = new WordWrapFunction();
		// "the quick" (9 characters) is the longest run that fits in 10, so the break replaces the
		// space after it.
		assertEquals("the quick|brown fox", fmt(wrap, "the quick brown fox", "10", "|"));
		assertEquals("short", fmt(wrap, "short"));
		// A word longer than the width stays whole unless the fourth parameter forces breaks every
		// 4 characters.
		assertEquals("abcdefghij", fmt(wrap, "abcdefghij", "4", "|"));
		assertEquals("abcd|efgh|ij", fmt(wrap, "abcdefghij", "4", "|", "true"));
		assertEquals("abcd|efgh|ij", fmt(wrap, "abcdefghij", "4", "|", "false", ""));
		// "abcdef" is longer than 3 but is kept whole; the only break is at the space.
		assertEquals("abcdef|ghi", fmt(wrap, "abcdef ghi", "3", "|"));
	}

	@Test
	void fileFormattersReadAndEncodeAFile(@TempDir Path dir) throws Exception {
		byte[] data = "h\u00e9llo".getBytes(StandardCharsets.UTF_8);
		File file = dir.resolve("in.txt").toFile();
		Files.write(file.toPath(), data);
		assertEquals("h\u00e9llo", fmt(new FileFunction(), file.getPath()));
		// Reading the UTF-8 bytes as ISO-8859-1 turns the 2-byte é into two characters.
		assertEquals("h\u00c3\u00a9llo", fmt(new FileFunction(), file.getPath(), "ISO-8859-1"));
		assertEquals(Base64.getEncoder().encodeToString(data), fmt(new FileEncodeFunction(), file.getPath()));
		assertThrows(FunctionException.class, () -> fmt(new FileFunction(), dir.resolve("none").toString()));
		assertThrows(FunctionException.class, () -> fmt(new FileEncodeFunction(), file.getPath(), "no-such-charset"));

		Evaluable size = new FileSizeFunction();
		assertEquals("512 Bytes", fmt(size, "512"));
		// 2048 / 1024 = 2 KB, 3145728 = 3 × 1024², 1073741824 = 1024³.
		assertEquals("2 KB", fmt(size, "2048"));
		assertEquals("3 MB", fmt(size, "3145728"));
		assertEquals("1 GB", fmt(size, "1073741824"));
		assertThrows(FunctionException.class, () -> fmt(size, "big"));
	}

	@Test
	void numberFunctionsTanAndStr() throws Exception {
		assertEquals("0.0", fn(new TanFunction(), "0"));
		assertEquals(String.valueOf(Math.tan(1)), fn(new TanFunction(), " 1 "));

		Evaluable str = new NumberFormatter();
		// With no width or decimals the value is rounded to a whole number, so 3.7 gives 4.
		assertEquals("4", fn(str, "3.7"));
		assertEquals("2.15", fn(str, "2.15", "10", "2"));
		// Rounded to 2 decimals, 2.996 becomes 3.00 with its trailing zeros kept.
		assertEquals("3.00", fn(str, "2.996", "10", "2"));
		assertEquals("-3.1416", fn(str, "-3.14159", "10", "4"));
		// "3.142" is 5 characters, more than a width of 4, so decimals are dropped until it fits:
		// "3.14". Likewise 12.5 in width 3 gives "12".
		assertEquals("3.14", fn(str, "3.14159", "4", "3"));
		assertEquals("12", fn(str, "12.5", "3", "1"));
		// An integer part wider than the width gives one '*' per width position; a width of 0
		// gives null.
		assertEquals("***", fn(str, "123456", "3"));
		assertNull(fn(str, "1", "0"));
	}

	@Test
	void dateFunctionsGiveTimestampAndWeekday() throws Exception {
		assertTrue(fn(new CurrentTimestampFunction()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d [+-]\\d{4}"));
		Evaluable day = new ErrorMessageFormatter();
		// A date alone and a date with a time are both parsed; the third case gives its own
		// pattern.
		assertEquals("Monday", fmt(day, "2024-01-15"));
		assertEquals("Sunday", fmt(day, "2024-01-14 23:00:00"));
		assertEquals("Saturday", fmt(day, "20/01/2024", "dd/MM/yyyy"));
		assertThrows(FunctionException.class, () -> fmt(day, "someday"));
	}

	@Test
	void validationAndFirstElement() throws Exception {
		Evaluable valid = new ValidationFunction();
		// With one argument the result is "1" only for non-blank text; a second argument must
		// match the whole value, so "12a" fails "[0-9]+".
		assertEquals("1", fn(valid, "abc"));
		assertEquals("0", fn(valid, "  "));
		assertEquals("0", fn(valid, ""));
		assertEquals("1", fn(valid, "123", "[0-9]+"));
		assertEquals("0", fn(valid, "12a", "[0-9]+"));
		assertEquals("a", fn(new FirstElementExtractor(), "a", "b"));
		// With no arguments the first element is an empty string.
		assertEquals("", fn(new FirstElementExtractor()));
	}

	@Test
	void badParametersAreRefused() {
		assertThrows(EngineException.class, () -> fmt(new SubstringFunction(), "x"));
		assertThrows(DriverException.class, () -> fmt(new SplitPartFunction(), "a b", " "));
		assertThrows(DriverException.class, () -> fmt(new SplitPartFunction(), "a b", " ", "two"));
		assertThrows(DriverException.class, () -> fmt(new AnchorFunction(), "x"));
		assertThrows(DriverException.class, () -> fn(new TanFunction()));
		DriverException tan = assertThrows(FunctionException.class, () -> fn(new TanFunction(), "abc"));
		assertTrue(tan.getMessage().startsWith("TAN: "));
		assertThrows(EvaluationException.class, () -> fn(new CurrentTimestampFunction(), "x"));
		assertThrows(EvaluationException.class, () -> fn(new ValidationFunction()));
		assertThrows(EvaluationException.class, () -> fn(new ValidationFunction(), "a", "b", "c"));
		Evaluable str = new NumberFormatter();
		// Missing or extra arguments, non-numeric values and negative width or decimals all raise
		// FunctionException.
		for (String[] args : new String[][] { {}, { "1", "2", "3", "4" }, { "abc" }, { "1", "-1" }, { "1", "x" },
				{ "1", "10", "-2" } }) {
			assertThrows(FunctionException.class, () -> fn(str, args), String.join(",", args));
		}
	}
}
