/*
 * Pass-through RowSource over a RowCursor: each call goes straight to the wrapped cursor and
 * returns its result unchanged.
 */
package PelleRa;

final class ResultSetWrapper
  implements RowSource
{
  private RowCursor delegate;

  public ResultSetWrapper(RowCursor rows)
  {
    delegate = rows;
  }

  @Override
  public boolean next()
    throws Exception
  {
    return delegate.next();
  }

  @Override
  public boolean isLast() throws Exception {
    return delegate.isLast();
  }

  @Override
  public boolean isNull(int columnIndex) throws Exception {
    return delegate.isNull(columnIndex);
  }

  @Override
  public void close() throws Exception {
    delegate.close();
  }

  @Override
  public ColumnMetadata[] getColumns() throws Exception {
    return delegate.getColumns();
  }

  @Override
  public Object getValue(int columnIndex) throws Exception {
    // The column's own SQL type from the cursor's metadata is used, so getValue(i) equals
    // getValueAs(i, that type).
    return getValueAs(columnIndex, delegate.getColumns()[columnIndex].getSqlType());
  }

  @Override
  public Object getValueAs(int columnIndex, int dataType) throws Exception {
    return delegate.getValueAs(columnIndex, dataType);
  }

  @Override
  public int getState() {
    return delegate.getState();
  }

  @Override
  public int getRowCount() throws Exception {
    return delegate.getRowCount();
  }

  @Override
  public void setListener(RowListener listener)
  {
    delegate.setListener(listener);
  }
}
