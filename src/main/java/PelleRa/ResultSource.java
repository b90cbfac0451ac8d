package PelleRa;

import java.util.Hashtable;
import java.util.List;

/**
 * A result's data: its state, its items, its items by group and its properties.
 */
public interface ResultSource {
	ResultState getState();

	List<Object> getItems();

	/**
	 * A Hashtable, so neither a key nor a value may be null.
	 */
	Hashtable<GroupKey, List<Object>> getGroupedItems();

	Hashtable<Object, Object> getProperties();
}
