package PelleRa;

/**
 * A line the engine writes to a session's log.
 */
final class Message {
	private final String text;

	private Message(String text) {
		this.text = text;
	}

	/**
	 * The text is kept as given, and toString returns it unchanged.
	 */
	static Message of(String text) {
		return new Message(text);
	}

	@Override
	public String toString() {
		return text;
	}
}
