package PelleRa;

/**
 * How nested values are flattened into columns: the scan depth, which values are expanded, and the
 * array columns to show with their indexes.
 */
public class ScanOptions {
    public final int maxDepth;
    public final boolean expandBytes;
    public final boolean booleansAsInt;
    public final boolean expandAscii;
    public final boolean expandUuid;
    public final String[] columns;
    public final IndexFormat indexFormat;

    public ScanOptions(int maxDepth, boolean expandBytes, boolean booleansAsInt, boolean expandAscii,
            boolean expandUuid, String[] columns, IndexFormat indexFormat) {
        this.maxDepth = maxDepth;
        this.expandBytes = expandBytes;
        this.booleansAsInt = booleansAsInt;
        this.expandAscii = expandAscii;
        this.expandUuid = expandUuid;
        this.columns = columns;
        this.indexFormat = indexFormat;
    }

    /**
     * Whether objects or arrays are flattened into columns of their own.
     */
    public boolean isEnabled() {
        // Only expandBytes or a listed array column turns flattening on; the other flags alone
        // change nothing. columns must not be null.
        return expandBytes || columns.length > 0;
    }

    /**
     * How a flattened column's name splits into the path of its value: the column, then each
     * field name or array index, joined by dots.
     */
    public ArgumentFormat getDefinitions() {
        return new ArgumentFormat() {
            public boolean matches(String name) {
                // A dot after the first character marks a path: "tags.0" splits, while ".x" or a
                // name with no dot stays a plain column name.
                return name != null && name.indexOf('.') > 0;
            }

            public String getDelimiter() {
                return ".";
            }

            public boolean isRaw() {
                return true;
            }
        };
    }
}
