/*
 * Hands back the session's own select statement unchanged; the SqlRequest argument is not read.
 */
package PelleRa;

/**
 * Cassandra runs the whole select.
 */
final class FullRewriter extends StatementRewriter {
	FullRewriter(RewriteSession session) {
		super(session);
	}

	@Override
	protected SelectStatement doRewrite(RewriteSession session, SqlRequest sql) {
		SelectStatement select = session.getStatement();
		return select;
	}
}
