package PelleRa;

/**
 * ORDER BY is computed: Cassandra is sent the WHERE.
 */
final class OrderByRewriter extends StatementRewriter {
	OrderByRewriter(RewriteSession session) {
		super(session);
	}

	@Override
	protected SelectStatement doRewrite(RewriteSession session, SqlRequest sql) {
		SelectStatement select = session.getStatement();
		// Sorting happens afterwards in the engine, so only the WHERE is sent.
		return QueryProcessor.pushDown(select, true, false);
	}
}
