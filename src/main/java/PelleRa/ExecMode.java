package PelleRa;

/**
 * How far a select operation evaluates its rows, and over how many (-1: all).
 */
final class ExecMode {
	enum Level {
		Ultimate
	}

	private final Level level;
	/**
	 * A value of -1 means all rows; any other value caps how many rows are evaluated.
	 */
	private final int rows;

	ExecMode(Level level, int rows) {
		this.level = level;
		this.rows = rows;
	}

	public Level getLevel() {
		return level;
	}

	public int getRows() {
		return rows;
	}
}
