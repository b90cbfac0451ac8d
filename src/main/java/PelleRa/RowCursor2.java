/*
 * Steps forward through an in-memory list of rows taken from a QueryResult and returns cell values
 * as strings. Columns are looked up by name through the result's index table. The null marker is
 * turned into Java null. Moving to a new row, or closing the cursor, closes any open column
 * stream.
 */
package PelleRa;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class RowCursor2 extends BaseCursor {
    private List<Row> rows; // rows in the current result set
    private HashMap columnIndexes; // column indexes in lookup hash
    private int rowPosition = -1; // index of the current row
    private Row currentRow; // current row in the result set
    private int rowCount = 0; // number of rows in the result set
    private String[] columnNames; // name of each column
    private String[] columnAliases;
    private InputStream stream; // open stream, closed when the row changes
    private int streamIndex; // index of a stream column
    
    /**
     * A null result leaves rows null and rowCount at 0, so next() returns false at once and
     * getString() returns null.
     */
    public RowCursor2(QueryResult result) throws Exception {
        if (result != null) {
            columnIndexes = result.getColumnIndexes();
            rows = result.getRows();
            rowCount = rows.size();
            
            ArrayList list = result.getColumnAliases();
            if (list != null && list.size() > 0) {
                columnAliases = (String[])list.toArray(new String[list.size()]);
            }
            
            ColumnMetadata[] columns = result.getColumnMetadata();
            int count = columns.length;
            columnNames = new String[count];

            for(int i = 0; i < count; i++) {
                columnNames[i] = columns[i].getName();
            }                
            
            streamIndex = -1; // no stream initially
        }
    }
    
    // Access column values -------------------------------------
    @Override
    public int findColumn(String name) {
        // Before construction with a result, or after close(), no name is found.
        if (columnIndexes == null) {
            return -1;
        }
        if (columnIndexes.containsKey(name)) {
            return ((Integer)columnIndexes.get(name)).intValue();
        }
        // The exact name is tried first, then its lower-case form. So "Name" falls back to a
        // "name" entry, but a key stored in mixed case only matches exactly.
        name = name.toLowerCase();
        if (columnIndexes.containsKey(name)) {
            return ((Integer)columnIndexes.get(name)).intValue();
        }
        return -1;
    }    

    @Override
    public boolean next() {
        // The position starts at -1, so the first call lands on row 0. It keeps rising past the
        // end, so later calls keep returning false.
        rowPosition++;
        if (rowPosition < rowCount) {
            currentRow = rows.get(rowPosition);
            closeStream();
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public String getString(int index) throws CursorException {
        if (currentRow != null) {
            String value = currentRow.getValue(index);
            // Stored row text uses NullMarker.NULL_VALUE for a missing value, which callers see as
            // null.
            if (NullMarker.NULL_VALUE.equals(value)) {
                return null;
            } else {
                return value;
            }
        }
        return null;
    }
    
    @Override
    public void close() throws CursorException {
        columnIndexes = null;
        rows = null;
        closeStream();
    }
    
    // internal helper method ------------------------------
    
    private void closeStream() {
        // Close errors are ignored because the stream is being dropped anyway. Resetting
        // streamIndex to -1 marks that no column stream is open.
        if (stream != null) {
            try {
                stream.close();
            } catch(Exception ex) {
            }
            stream = null;
            streamIndex = -1;
        }
    }
}
