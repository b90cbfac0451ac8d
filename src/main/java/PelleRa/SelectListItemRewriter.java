package PelleRa;

/**
 * The select list is computed: Cassandra is sent the WHERE, and the first ORDER BY item when it sorts by it.
 */
final class SelectListItemRewriter extends DefaultRewriter {
	/**
	 * Adds nothing to the default rewriter; the session is passed on.
	 */
	SelectListItemRewriter(RewriteSession session) {
		super(session);
	}
}
