package PelleRa;

/**
 * A forward cursor giving each column of the current row as text, a column found by its name.
 */
abstract class BaseCursor {
	public abstract int findColumn(String name);

	/**
	 * Moves to the next row; returns false when none is left.
	 */
	public abstract boolean next();

	public abstract String getString(int index) throws CursorException;

	public abstract void close() throws CursorException;
}
