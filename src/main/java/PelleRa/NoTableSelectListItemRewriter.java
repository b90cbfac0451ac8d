package PelleRa;

/**
 * A select without a table: nothing is sent, the engine computes the row.
 */
final class NoTableSelectListItemRewriter extends StatementRewriter {
	NoTableSelectListItemRewriter(RewriteSession session) {
		super(session);
	}

	@Override
	protected SelectStatement doRewrite(RewriteSession session, SqlRequest sql) {
		// Returning no statement means no query goes to the server.
		return null;
	}
}
