package PelleRa;

/**
 * A joined table: Cassandra is sent the table alone.
 */
final class JoinRewriter extends WhereRewriter {
	JoinRewriter(RewriteSession session) {
		super(session);
	}
}
