package PelleRa;

/**
 * A statement's id and its parsed query.
 */
public class CommandInfo {
	private final String id;
	private final ParsedQuery query;

	/**
	 * Both values are stored as given; neither is checked for null.
	 */
	public CommandInfo(String id, ParsedQuery query) {
		this.id = id;
		this.query = query;
	}

	public String getId() {
		return id;
	}

	public ParsedQuery getQuery() {
		return query;
	}
}
