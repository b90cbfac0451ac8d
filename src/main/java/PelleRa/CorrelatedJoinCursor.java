/*
 * Joins rows from a source plan to joinTable by looking up matching right-hand rows through an
 * indexed join condition stored on the source. Only links whose table alias matches the join
 * table's alias are accepted.
 */
package PelleRa;

import java.util.List;

class CorrelatedJoinCursor extends JoinCursorBase
{
	CorrelatedJoinCursor(PlanNode iRowSource, TableRef iTable, EndCursor iEndCursor, JoinOptimization iOptimization, boolean outer, boolean iUseHashes)
	{
		super(iRowSource, iTable, iEndCursor, iOptimization, outer, iUseHashes);
	}

	@Override
	protected boolean accepts(Flaggable iturn, boolean stream)
	{
		QueryNode rowLink = (QueryNode) iturn;
		TableRef table = rowLink.getTable();

		return NameMatcher.matches(table.getAlias(), joinTable.getAlias());
	}

	@Override
	protected JoinedRow buildJoinedRow(Flaggable leftTurn, Flaggable iRightLink, boolean allowNull, boolean forceLoop) throws Exception
	{
		RowContext rowContext = source.getRowContext();

		ValueClue rightClue = (ValueClue) iRightLink;
		
		// When collecting, the left row and the clue's right values are recorded before the
		// lookup.
		if (collectValues)
		{
			List rightValues = rightClue.getValues(rowContext, true);
			
			if (rightValues != null && !rightValues.isEmpty())
			{
				setLeftRows(new QueryNode[] { (QueryNode) leftTurn });
				setRightValues(rightValues);
			}
		}

		Object expressionValue = source.getAttribute(JoinSupport.getJoinKey());
		
		if (expressionValue instanceof JoinCondition)
		{
			JoinCondition join = (JoinCondition) expressionValue;
			
			if (join.isIndexed())
			{
				ColumnBinding[] bindings = { ((QueryNode) leftTurn).getBinding() };
				
				List rightValues = rightClue.getKeyValues(rowContext, true);

				// An empty key list still reaches the lookup for an outer join. For an inner join
				// it goes straight to the reset below.
				if (rightValues != null && (!rightValues.isEmpty() || isOuter()))
				{
					JoinedRow jointLink = JoinSupport.findJoinedRow(joinTable, join, bindings, getJoinColumns(), rightValues, getFilter(), forceLoop, isOuter(), useHashes);

					if (jointLink != null)
						return jointLink;
				}

				// Reached when there are no keys or no joined row was found. The cursor is reset
				// and the recorded left rows and right values are cleared before null is returned.
				reset();
				setLeftRows((QueryNode[]) null);
				setRightValues((List) null);
			}
		}

		return null;
	}

}
