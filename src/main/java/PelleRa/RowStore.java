/*
 * Holds rows added as records or as a list with an item; finds items by index and clears.
 */
package PelleRa;

import java.util.Collection;

public interface RowStore {



	public void addRecord(DataRecord record) throws Exception;

	public void addRows(RowList list, Item el) throws Exception;

	public Collection<Item> findRows(int index) throws Exception;

	public CollectionPair getRowReader(int grouping) throws Exception;

	public void clear();
}
