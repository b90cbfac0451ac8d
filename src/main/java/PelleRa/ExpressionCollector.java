/*
 * Contract for gathering the columns of a select item within a statement.
 */
package PelleRa;

public abstract interface ExpressionCollector {
	public abstract ItemList<SqlColumn> collect(
			SessionContext context,
			SelectItem selectItem,
			SqlStatement statement) throws Exception;
}
