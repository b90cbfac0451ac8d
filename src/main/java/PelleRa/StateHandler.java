/*
 * Contract for an item processor that can be enabled, reports readiness and activity, and merges
 * or collects items.
 */
package PelleRa;

import java.util.List;

public interface StateHandler
{
	public void setListener(StateListener listener);
	public boolean isActive();
	public Item process(Item item) throws Exception;
	public boolean isReady();
	public boolean tryMerge(Item firstItem, Item secondItem, List<Item> resultItems) throws Exception;
	public boolean setEnabled(boolean enabled);
	public void collect(Item item, List<Item> resultItems) throws Exception;
}
