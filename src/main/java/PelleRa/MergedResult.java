package PelleRa;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

class MergedResult implements AggregateResult
{
	private Hashtable<Object, Object> properties = new Hashtable<Object, Object>();
	private Hashtable<RowKey, List<Object>> groupedValues = new Hashtable<RowKey, List<Object>>();
	private Completeness completeness = Completeness.Complete;
	private boolean partial;
	private boolean unbounded;
	
	MergedResult(AggregateResult result1, AggregateResult result2, boolean isPartial, boolean isUnbounded)
	{
		this.partial = isPartial;
		this.unbounded = isUnbounded;
		mergeStatus(result1, result2);
	}

	private void mergeStatus(AggregateResult partialFirstResult, AggregateResult partialSecondResult)
	{
		// An unbounded merge is always None, whatever the two inputs report.
		if(unbounded)
			completeness = Completeness.None;
		else
		{
			Completeness firstStatus = partialFirstResult.getCompleteness();
			Completeness secondStatus = partialSecondResult.getCompleteness();
			// The merged status starts from the second result's status. A None on either side
			// gives Partial if isPartial is set, otherwise None.
			completeness = secondStatus;
			if(firstStatus == Completeness.None || secondStatus == Completeness.None)
				completeness = partial ? Completeness.Partial : Completeness.None;
			else if(secondStatus == Completeness.Complete && firstStatus == Completeness.Partial && this.groupedValues.size() == 0)
			{
				completeness = Completeness.Complete;
			}
			// Groups are merged only when the result is Partial, first result before second, so
			// values within each key keep that order.
			if(completeness == Completeness.Partial)
			{
				Hashtable<RowKey, List<Object>> values1 = partialFirstResult.getGroupedValues();
				Hashtable<RowKey, List<Object>> values2 = partialSecondResult.getGroupedValues();
				mergeGroups(values1);
				mergeGroups(values2);
			}
		}
	}

	private void mergeGroups(Hashtable<RowKey, List<Object>> moreValues)
	{
		if(moreValues == null)
			return;
		
		Set<RowKey> k = moreValues.keySet();
		for(RowKey rk : k)
		{
			List<Object> moreColValues;
			// If both results hold the same key, the second result's values are appended after the
			// first result's.
			if(groupedValues.containsKey(rk))
				moreColValues = groupedValues.get(rk);
			else
				moreColValues = null;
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
	public Completeness getCompleteness()
	{
		return completeness;
	}

	@Override
	public List<Object> getValues()
	{
		return null;
	}

	@Override
	public Hashtable<RowKey, List<Object>> getGroupedValues()
	{
		return groupedValues;
	}

	@Override
	public Hashtable<Object, Object> getProperties()
	{
		return properties;
	}
}
