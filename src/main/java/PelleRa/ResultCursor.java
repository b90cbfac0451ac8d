package PelleRa;

public interface ResultCursor {
	int getRowCount();
	Object getValue(int row, int index) throws CursorException;
	void close() throws CursorException;
}
