package PelleRa;

/**
 * Cassandra is sent the WHERE, and the first ORDER BY item when it sorts by it.
 */
class DefaultRewriter extends StatementRewriter {
	DefaultRewriter(RewriteSession session) {
		super(session);
	}

	@Override
	protected SelectStatement doRewrite(RewriteSession session, SqlRequest sql) {
		SelectStatement select = session.getStatement();
		// The session's first-order-run flag decides whether the first ORDER BY item is pushed
		// down too.
		return QueryProcessor.pushDown(select, true, session.isFirstOrderRun());
	}
}
