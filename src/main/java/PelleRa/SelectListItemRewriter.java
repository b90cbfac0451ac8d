package PelleRa;

/**
 * The select list is computed: Cassandra is sent the WHERE, and the first ORDER BY item when it sorts by it.
 */
final class SelectListItemRewriter extends StatementRewriter {
	SelectListItemRewriter(RewriteSession session) {
		super(session);
	}

	@Override
	protected SelectStatement doRewrite(RewriteSession session, SqlRequest sql) {
		SelectStatement select = session.getStatement();
		return QueryProcessor.pushDown(select, true, session.isFirstOrderRun());
	}
}
