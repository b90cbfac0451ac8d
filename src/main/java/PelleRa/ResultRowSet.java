/*
 * Exposes a paged result as a cursor whose column metadata is fixed at construction. Row values
 * are read as formatted maps built by toMap, and seeking is delegated to the paged result. The
 * cursor reports no position of its own (index -1) and ignores visitors.
 */
package PelleRa;

import java.util.Hashtable;

final class ResultRowSet extends PagedResult implements RowSetCursor {

  private ColumnMetadata[] columns;

  public ResultRowSet(CqlConnection connection, String subject, ColumnMetadata[] columns) throws Exception {
    super(connection, subject, null, true, false);
    this.columns = columns;
  }

  @Override
  public boolean fetchResult() throws Exception {
    return false;
  }

  @Override
  public boolean buildColumnIndex() throws Exception {
    return super.hasMore();
  }
  
  @Override
  public boolean hasColumn(int columnIndex) throws Exception {
    return seek(columnIndex);
  }
  
  @Override
  public ColumnMetadata[] getColumns2() throws Exception {
      return columns;
  }
  
  @Override
  public Object getRowValue(int columnIndex) throws Exception {
    // Both arguments go unused: toMap reads the current row whatever index and format it is given.
    return toMap(columnIndex, 12);
  }
  
  // Maps each column name of the current row to its value, with nulls replaced by a marker
  @Override
  public Object toMap(int index, int format) throws Exception {
    // Names and count come from the superclass's getColumns, not from the metadata array passed to
    // the constructor.
    int colCount = getColumns().length;
    Hashtable row = new Hashtable();
    for (int j=0; j<colCount; j++) {
      ColumnDefinition column = getColumns()[j];
      Object o = get(j);
      // A marker replaces null values in the map.
      row.put(column.getName(), o == null ? NullValue2.instance: o);
    }
    return ValueUtils.format(row, false, true);
  }

  @Override
  public int columnCount() {
    return columns.length;
  }
  
  @Override
  public void accept(CursorVisitor vis) {
  }
  
  @Override
  public int getIndex() {
    return -1;
  }
}
