package PelleRa;

/**
 * WHERE cannot run on Cassandra: it is sent the table alone.
 */
class WhereRewriter extends StatementRewriter {
	WhereRewriter(RewriteSession session) {
		super(session);
	}

	@Override
	protected SelectStatement doRewrite(RewriteSession session, SqlRequest sql) {
		SelectStatement select = session.getStatement();
		return QueryProcessor.pushDown(select, false, false);
	}
}
