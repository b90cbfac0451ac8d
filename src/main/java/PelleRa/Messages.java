/*
 * Holds the default-language message table and turns message keys into DriverExceptions. Each key
 * is an English template mapped to its display text, which is usually identical. getMessage
 * returns the table text only for the default language and returns the key itself for any other
 * language. The static helpers format a key with its parameters through MessageBundle using the
 * shared instance, then build an ErrorInfo with code 0 and a data source, metadata or SQL
 * category, and pass it to ExceptionFactory.
 */
package PelleRa;

import java.util.Hashtable;

public class Messages implements MessageProvider
{
	/**
	 * Shared instance used by formatMessage; the protected constructor still lets subclasses build
	 * their own table.
	 */
	public static Messages instance = new Messages();

	/**
	 * Keys and values keep placeholders such as {0} and {1}, which MessageBundle.format fills from
	 * the params passed to the static helpers.
	 */
	private Hashtable<String, String> messages = null;

	protected Messages()
	{
		messages = new Hashtable<String, String>();
		messages.put("The stream Id reached the maximum value.", "The stream Id reached the maximum value.");
		messages.put("The OpCode '{0}' is not supported.", "The OpCode '{0}' is not supported.");
		messages.put("The connection failed, Error is '{0}'.", "The connection failed, Error is '{0}'.");
		messages.put("The connection is not open.", "The connection is not open.");
		messages.put("No response received from the server.", "No response received from the server.");
		messages.put("Unknown response.", "Unknown response.");
		messages.put("Unknown response type: {0}.", "Unknown response type: {0}.");
		messages.put("Unsupported type code: {0}.", "Unsupported type code: {0}.");
		messages.put("The connection Id '{0}' doesn't exist.", "The connection Id '{0}' doesn't exist.");
		messages.put("The connection '{0}' query failed to execute query '{1}': {2}.", "The connection '{0}' query failed to execute query '{1}': {2}.");
		messages.put("The connection '{0}' close failed: {1}.", "The connection '{0}' close failed: {1}.");
		messages.put("The stream mode is not supported in the response type: {0}.", "The stream mode is not supported in the response type: {0}.");
		messages.put("The column name '{0}' is unknown.", "The column name '{0}' is unknown.");
		// Key and text differ in wording here, so callers must pass the key exactly as written;
		// the text keeps the same three placeholders in a different order of phrasing.
		messages.put("The connection '{0}' failed to get the table metadata for '{1}': {2}.", "The connection '{0}' fails to get '{1}' tables metadata , the error is '{2}'.");
		messages.put("The schema change failed.", "The schema change failed.");
		messages.put("Unsupported event: {0}.", "Unsupported event: {0}.");
		messages.put("Unknown event target: {0}.", "Unknown event target: {0}.");
		messages.put("The CQL error message is '{0}'.", "The CQL error message is '{0}'.");
		messages.put("CQL query: [{0}].", "CQL query: [{0}].");
		messages.put("CQL batch queries: [{0}].", "CQL batch queries: [{0}].");
		messages.put("The current ResultSet must be closed before executing a new query.", "The current ResultSet must be closed before executing a new query.");
		messages.put("No Cluster node is available.", "No Cluster node is available.");
		messages.put("LDAP bind failed!", "LDAP bind failed!");
		// Key and text differ here as well, so lookups must use the key spelling exactly as it
		// stands.
		messages.put("LDAP serach failed!", "LDAP search failed!");
		messages.put("Batch Query Error, {0}, {1}.", "Batch Query Error, {0}, {1}.");
		messages.put("Request Next Page, Page State {0}.", "Request Next Page, Page State {0}.");
		messages.put("Response Page Row {0}, Page State {1}.", "Response Page Row {0}, Page State {1}.");
		messages.put("The server setting '{0}' is invalid.", "The server setting '{0}' is invalid.");
		messages.put("Unsupported Flag: {0}.", "Unsupported Flag: {0}.");
		messages.put("Query metadata failed.", "Query metadata failed.");
		messages.put("Test connection failed, error: {0}.", "Test connection failed, error: {0}.");
		messages.put("Unable to find the stream id '{0}'", "Unable to find the stream id '{0}'");
		messages.put("Unknown type '{0}': not a native CQL type or a defined UDT.", "Unknown type '{0}': not a native CQL type or a defined UDT.");
		messages.put("Constant columns are only supported when SupportEnahncedSql=true or QueryPassthrough=false.", "Constant columns are only supported when SupportEnahncedSql=true or QueryPassthrough=false.");
		messages.put("The Server Property must be specified.", "The Server Property must be specified.");
		messages.put("Invalid flatten arrays option '{0}'.", "Invalid flatten arrays option '{0}'.");
	}

	@Override
	public String getMessage(String lang, String key)
	{
		String value = key;
		// lang must not be null, because equals is called on it.
		if (lang.equals(MessageBundle.DEFAULT_LANGUAGE))
		{
			value = messages.get(key);
			// A missing or empty entry falls back to the key, so an unlisted key still yields
			// readable text.
			if (ConfigUtil.isNullOrEmpty(value))
			{
				value = key;
			}
		}

		return(value);
	}

	/**
	 * Looks up the template through the shared instance, then substitutes the params, e.g. the
	 * column-name key with id fills {0} with id.
	 */
	public static String formatMessage(String key, Object... params)
	{
		return(MessageBundle.format(instance, key, params));
	}

	/**
	 * Returns the exception rather than throwing it, so callers write throw
	 * Messages.dataSourceError(...).
	 */
	public static DriverException dataSourceError(String key, Object... params)
	{
		return ExceptionFactory.create(
				new ErrorInfo.Builder().message(formatMessage(key, params)).code(0).category(ErrorCategory.DATA_SOURCE).build());
	}

	/**
	 * Same as dataSourceError, but keeps the original exception as the cause.
	 */
	public static DriverException dataSourceErrorWithCause(Exception cause, String key, Object... params)
	{
		return ExceptionFactory.wrap(cause,
				new ErrorInfo.Builder().message(formatMessage(key, params)).code(0).category(ErrorCategory.DATA_SOURCE).build());
	}

	/**
	 * Same formatting, filed under the metadata category.
	 */
	public static DriverException metadataError(String key, Object... params)
	{
		return ExceptionFactory.create(
				new ErrorInfo.Builder().message(formatMessage(key, params)).code(0).category(ErrorCategory.METADATA).build());
	}

	/**
	 * Same formatting, filed under the SQL category.
	 */
	public static DriverException sqlError(String key, Object... params)
	{
		return ExceptionFactory.create(
				new ErrorInfo.Builder().message(formatMessage(key, params)).code(0).category(ErrorCategory.SQL).build());
	}
}
