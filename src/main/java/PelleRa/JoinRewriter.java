package PelleRa;

/**
 * A joined table: Cassandra is sent the table alone.
 */
final class JoinRewriter extends StatementRewriter {
	JoinRewriter(RewriteSession session) {
		super(session);
	}

	@Override
	protected SelectStatement doRewrite(RewriteSession session, SqlRequest sql) {
		SelectStatement select = session.getStatement();
		return QueryProcessor.pushDown(select, false, false);
	}
}
