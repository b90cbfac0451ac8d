package PelleRa;

/**
 * LIMIT is computed: Cassandra is sent the WHERE, and the first ORDER BY item when it sorts by it.
 */
final class LimitRewriter extends DefaultRewriter {
	/**
	 * All rewriting is inherited from DefaultRewriter over the given session.
	 */
	LimitRewriter(RewriteSession session) {
		super(session);
	}
}
