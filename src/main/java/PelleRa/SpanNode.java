package PelleRa;

/**
 * A node of a text span tree: the span from start to end under its parent, with its text, value
 * and attributes where it has them.
 */
class SpanNode {
	public final SpanNode parent;
	public final String text;
	public final Object value;
	public final Object attributes;
	public final int start;
	public final int end;

	SpanNode(SpanNode parent, String text, Object value, Object attributes, int start, int end) {
		this.parent = parent;
		this.text = text;
		this.value = value;
		this.attributes = attributes;
		this.start = start;
		this.end = end;
	}

	/** A span that covers no characters is empty. */
	public boolean isEmpty() {
		// A zero-width span and one whose end lies before its start both count as empty.
		return end <= start;
	}
}
