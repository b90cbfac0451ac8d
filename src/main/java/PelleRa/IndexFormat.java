package PelleRa;

/**
 * How the index of an array element is appended to a column name when arrays are flattened: by
 * default as ".0", ".1", ...
 */
public class IndexFormat {
    public static final IndexFormat DEFAULT = new IndexFormat(".");

    private final String prefix;

    public IndexFormat(String prefix) {
        this.prefix = prefix;
    }

    public String format(int index) {
        return prefix + index;
    }
}
