/*
 * Row set with fixed column metadata and no rows of its own: preparing does nothing, and opening
 * returns an ArrayRowSource built with a null row array.
 */
package PelleRa;

final class NoOpRowSet extends RowSetBase
{
  public NoOpRowSet(ColumnMetadata[] columns)
  {
    super(null, columns);
  }

  @Override
  public void prepare()
  {
  }

  @Override
  public RowSource open() throws Exception
  {
    return new ArrayRowSource(columns, null, context);
  }
}
