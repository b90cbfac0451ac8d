package PelleRa;

/**
 * An ordered list of strings (clear, add, size or count, get, indexOf), as a split produces them.
 */
public class TokenSink extends java.util.Vector<String> {
	public int count() {
		// Same as size(). Vector synchronizes each call, not a sequence of calls.
		return size();
	}
}
