/*
 * Answers the @@ROWCOUNT system variable with the total count of the session's current result, and
 * null for any other name or when no count is known.
 */
package PelleRa;

class RowCountFunction extends SystemFunction {
	public RowCountFunction() {
		super("SYSTEM_VARIABLE", 4, 1, 1);
	}
	
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		if (args == null || args.length <= 0)
			return null;

		QueryResult result = null;
		if (context != null) {
			ExecContext session = (ExecContext)context.getSession();
			if (session != null)
				result = session.getResult();
		}
		
		String varName = (String)args[0];
		if (varName.equalsIgnoreCase("@@ROWCOUNT")) {
			int rows = -1;
			if (result != null)
				rows = result.getTotalCount();
			
			// A missing session or result leaves rows at -1, which gives null.
			return rows > -1 ? rows : null;
		}

		return null;
	}
}
