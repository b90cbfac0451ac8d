package PelleRa;

/**
 * GROUP BY is computed: Cassandra is sent the WHERE, and the first ORDER BY item when it sorts by it.
 */
final class GroupingRewriter extends DefaultRewriter {
	/**
	 * Adds nothing to DefaultRewriter; only the type differs.
	 */
	GroupingRewriter(RewriteSession session) {
		super(session);
	}
}
