/*
 * Declares builder operations that take column names with aliases, values, booleans and flags,
 * plus appendClause, which writes into a caller-supplied StringBuilder using separators, an alias
 * map and a parameter list.
 */
package PelleRa;

import java.util.HashMap;

public interface QueryBuilder {
	void addBoolean(String name, String alias, boolean disableParameters) throws Exception;
	
	void appendClause(String separator,
			String comma,
			String effectiveAlias,
			boolean allowQueryValues[], 
			StringBuilder sb, 
			QueryParameter []paramNames,
			HashMap<String,String> aliases);
	
	void addValue(String name, String alias, Object value) throws Exception;

	void addName(String name) throws Exception;

	void finish() throws Exception;

	void addFlags(String alias, int flags, boolean allowQueryValues[]);
	
}
