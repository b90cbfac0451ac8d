package PelleRa;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The offline test file in use: its name (the test), lines and the line the next request starts
 * at.
 */
public class TestFileState {
	public String method = null;
	public String[] lines = new String[0];
	public String content = "";
	public int nextLine = 0;

	/** Forgets the file. */
	public void clear() {
		method = null;
		lines = new String[0];
		content = "";
		nextLine = 0;
	}

	/** Starts the file again from its first line. */
	public void reset() {
		nextLine = 0;
	}

	/** Reads the test file named testName unless it is the one loaded. */
	public void load(String testName, ConnectionContext context) throws ValidationException {
		// The same name keeps the loaded lines and nextLine, so requests continue where they
		// stopped.
		if (testName.equals(method))
			return;
		try {
			// When the read fails, this throws before anything is assigned, so the file loaded
			// before stays in use.
			content = new String(Files.readAllBytes(Paths.get(testName)), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new ValidationFailure("Cannot read the test file " + testName + ": " + StringUtils.describe(ex));
		}
		// The limit -1 keeps trailing empty lines: "a\r\nb\n" gives "a", "b", "".
		lines = content.split("\r?\n", -1);
		method = testName;
		nextLine = 0;
	}
}
