/*
 * Combines the state and grouped items of two results when it is constructed, and returns no flat
 * item list. Grouped items are merged only when the combined state is Partial, so a Complete or
 * None result has an empty group table.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

class MergedResult implements ResultSource
{
	private Hashtable<Object, Object> properties = new Hashtable<Object, Object>();
	private Hashtable<GroupKey, List<Object>> groupedValues = new Hashtable<GroupKey, List<Object>>();
	private ResultState completeness = ResultState.Complete;
	private boolean partial;
	private boolean unbounded;
	
	MergedResult(ResultSource result1, ResultSource result2, boolean isPartial, boolean isUnbounded)
	{
		this.partial = isPartial;
		this.unbounded = isUnbounded;
		mergeStatus(result1, result2);
	}

	private void mergeStatus(ResultSource partialFirstResult, ResultSource partialSecondResult)
	{
		// An unbounded merge is None whatever the inputs report, and no groups are copied.
		if(unbounded)
			completeness = ResultState.None;
		else
		{
			ResultState firstStatus = partialFirstResult.getState();
			ResultState secondStatus = partialSecondResult.getState();
			// Starts from the second result's state. If either state is None, the result is
			// Partial when the partial flag is set and None otherwise. A Complete second after a
			// Partial first stays Complete only if the first carried no groups. For example, a
			// Partial first with {k:[a]} and a Complete second give Partial.
			completeness = secondStatus;
			if(firstStatus == ResultState.None || secondStatus == ResultState.None)
				completeness = partial ? ResultState.Partial : ResultState.None;
			else if(secondStatus == ResultState.Complete && firstStatus == ResultState.Partial)
			{
				Hashtable<GroupKey, List<Object>> firstValues = partialFirstResult.getGroupedItems();
				completeness = (firstValues == null || firstValues.isEmpty()) ? ResultState.Complete : ResultState.Partial;
			}
			if(completeness == ResultState.Partial)
			{
				Hashtable<GroupKey, List<Object>> values1 = partialFirstResult.getGroupedItems();
				Hashtable<GroupKey, List<Object>> values2 = partialSecondResult.getGroupedItems();
				// The first result's values go in before the second's, so {k:[a]} and {k:[b]}
				// leave the key holding [a, b].
				mergeGroups(values1);
				mergeGroups(values2);
			}
		}
	}

	private void mergeGroups(Hashtable<GroupKey, List<Object>> moreValues)
	{
		if(moreValues == null)
			return;
		
		Set<GroupKey> k = moreValues.keySet();
		for(GroupKey rk : k)
		{
			List<Object> moreColValues;
			if(groupedValues.containsKey(rk))
				moreColValues = groupedValues.get(rk);
			else
				moreColValues = null;
			// A key whose incoming list is null still gets an empty list entry.
			if(moreColValues == null)
				moreColValues = new ArrayList<Object>();
			// Add all the current values ...
			List<Object> getValues = moreValues.get(rk);
			if(getValues != null)
			{
				final int size = getValues.size();
				for(int i=0; i<size; i++)
					moreColValues.add(getValues.get(i));
			}
			groupedValues.put(rk, moreColValues);
		}
	}

	@Override
	public ResultState getState()
	{
		return completeness;
	}

	@Override
	public List<Object> getItems()
	{
		return null;
	}

	@Override
	public Hashtable<GroupKey, List<Object>> getGroupedItems()
	{
		return groupedValues;
	}

	@Override
	public Hashtable<Object, Object> getProperties()
	{
		return properties;
	}
}
