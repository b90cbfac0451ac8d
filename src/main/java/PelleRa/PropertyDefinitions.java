package PelleRa;

/**
 * A cursor over the rows of a connection property table. Each row is 19 strings: 0 name,
 * 3 default, 4 choices, 5 description, 6 required, and the rest for the UI.
 */
public class PropertyDefinitions {
	private static final int WIDTH = 19;

	private final String[] table;
	/**
	 * -1 before the first hasNext, so get must follow a hasNext that returned true.
	 */
	private int row = -1;

	PropertyDefinitions(String[] table) {
		this.table = table;
	}

	/**
	 * Moves to the next row; false once every row has been read.
	 */
	public boolean hasNext() {
		// Example: 38 strings hold 2 rows. After row 1, 2*19 >= 38, so reading ends.
		if ((row + 1) * WIDTH >= table.length)
			return false;
		row++;
		return true;
	}

	public String get(int field) {
		return table[row * WIDTH + field];
	}

	public boolean isRequired() {
		return get(6).equalsIgnoreCase("true");
	}
}
