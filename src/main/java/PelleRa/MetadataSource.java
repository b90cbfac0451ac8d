/*
 * Declares a metadata source that can be opened and asked for its rows as a list; either call may
 * throw.
 */
package PelleRa;

import java.util.List;

public interface MetadataSource {

	public void open() throws Exception;

	public List<ResultRow> getValues() throws Exception;
}
