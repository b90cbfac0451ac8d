package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * EXEC[UTE] procedure [argument, ...] or with @name = value arguments; the procedure is the table.
 */
class ExecStatement extends SqlStatement {
	public final List<SqlExpression> arguments = new ArrayList<>();
	public final List<String> argumentNames = new ArrayList<>();

	@Override
	public CommandType getType() {
		return CommandType.EXEC;
	}
}
