package PelleRa;

/**
 * HAVING is computed: Cassandra is sent the WHERE, and the first ORDER BY item when it sorts by it.
 */
final class HavingRewriter extends DefaultRewriter {
	/**
	 * Adds nothing to DefaultRewriter; only the type differs.
	 */
	HavingRewriter(RewriteSession session) {
		super(session);
	}
}
