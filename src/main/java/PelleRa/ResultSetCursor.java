/*
 * Adapts a RowCursor and the statement that produced it to BulkRowCursor. Columns are found by
 * name without regard to case, values are read as VARCHAR strings, and close shuts both the rows
 * and the statement.
 */
package PelleRa;

import java.sql.Types;

final class ResultSetCursor extends BulkRowCursor
{
	private RowCursor rows;
	private StatementHandle statement;
	private String[] columnNames;
	private int limit;
	
	public ResultSetCursor(StatementHandle statement, RowCursor rs)
	{
		this(statement, rs, -1);
	}

	public ResultSetCursor(StatementHandle statement, RowCursor rs, int limit)
	{
		this.statement = statement;
		this.rows = rs;
		this.limit = limit;

		Table[] cols = null;
		int size = 0;
		// A failure while reading descriptors, including a null array, leaves size at 0 and the
		// name array empty.
		try
		{
			cols = this.rows.getColumnDescriptors();
			size = cols.length;
		}
		catch(Exception ex)
		{
		}
		columnNames = new String[size];
		for(int i=0; i<size; i++)
		{
			columnNames[i] = cols[i].getName();
		}
	}

	@Override
	public int findColumnIndex(String iName)
	{
		if (this.rows == null)
			return -1;

		try
		{
			Table[] cols = this.rows.getColumnDescriptors();
			int colCount = (cols == null) ? 0 : cols.length;
			// Returns the first case-insensitive match. No match, no cursor or a descriptor
			// failure all give -1.
			for (int i = 0; i < colCount; i++)
			{
				if (iName.equalsIgnoreCase(cols[i].getName()))
					return i;
			}
		}
		catch (Exception ex)
		{
		}

		return -1;
	}

	@Override
	public int columnIndexOf(ColumnRef iColumn)
	{
		// Named references are looked up by their short name, and all others by their full name.
		return this.findColumnIndex((iColumn instanceof NamedColumnRef) ? iColumn.getName() : iColumn.getFullName());
	}
	
	@Override
	public boolean advance()
	{
		if(rows != null)
		{
			try
			{
				// An exception while advancing is passed on to the caller as an unchecked exception.
				return this.rows.next();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	@Override
	public String getString(int iColumnIndex) throws DriverException
	{
		if(iColumnIndex < 0)
			return null;
		
		if(rows != null)
		{
			try
			{
				return (String)rows.getValueAs(iColumnIndex, Types.VARCHAR);
			}
			catch (Exception e)
			{
				throw ErrorFactory.wrap(e, ErrorCategory.BULK);
			}
		}
		return null;
	}
	
	@Override
	public void close() throws DriverException
	{
		// Each close has its own catch, so the statement is still closed if closing the rows
		// fails. Both failures are dropped.
		try
		{
			this.rows.close();
		}
		catch (Exception ex)
		{
		}
		try
		{
			statement.close();
		}
		catch (Exception ex)
		{
		}
	}
}
