package PelleRa;

/**
 * Each side of a UNION: Cassandra is sent the WHERE, and the first ORDER BY item when it sorts by it.
 */
final class UnionRewriter extends DefaultRewriter {
	UnionRewriter(RewriteSession session) {
		// Adds nothing to DefaultRewriter beyond its type.
		super(session);
	}
}
