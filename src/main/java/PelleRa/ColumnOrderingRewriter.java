/*
 * Rewrites column references in COLUMNS and ORDERBY clauses into ResolvedColumnExpression nodes
 * that carry the name normalized by IdentifierHelper, a false flag and the original node; every
 * other node or clause goes to the base rewriter.
 */
package PelleRa;

public class ColumnOrderingRewriter extends ExpressionRewriter
{
    @Override
    protected ExpressionNode rewrite(ExpressionNode value)
            throws Exception
    {
        if (value instanceof ColumnExpression &&
                (currentClause == ClauseType.COLUMNS ||
                        currentClause == ClauseType.ORDERBY))
        {
            ColumnExpression columnExp = (ColumnExpression)value;

            return new ResolvedColumnExpression((IdentifierHelper.getInstance()).normalize(columnExp.getName()), false, columnExp);
        }
        else
        {
            return super.rewrite(value);
        }
    }
}
