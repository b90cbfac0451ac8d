package PelleRa;

/**
 * A sub-select is run first: Cassandra is sent the WHERE, and the first ORDER BY item when it sorts by it.
 */
final class SubSelectRewriter extends DefaultRewriter {
	/**
	 * Acts as DefaultRewriter with the given session; only the type differs.
	 */
	SubSelectRewriter(RewriteSession session) {
		super(session);
	}
}
