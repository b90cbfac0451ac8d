package PelleRa;

/**
 * OFFSET is computed: Cassandra is sent the WHERE, and the first ORDER BY item when it sorts by it.
 */
final class OffsetRewriter extends DefaultRewriter {
	OffsetRewriter(RewriteSession session) {
		// Nothing is added, so DefaultRewriter does the rewrite.
		super(session);
	}
}
