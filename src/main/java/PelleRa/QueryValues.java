package PelleRa;

import java.util.ArrayList;

/**
 * Values bound to the markers of a CQL text, each with its name (or null) and type code.
 */
public class QueryValues {
    /**
     * The three lists grow together, so index i in each belongs to the same value.
     */
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<Integer> types = new ArrayList<Integer>();
    private final ArrayList<Object> values = new ArrayList<Object>();

    public int size() {
        return values.size();
    }

    public String[] getNames() {
        return names.toArray(new String[0]);
    }

    public Integer[] getTypes() {
        return types.toArray(new Integer[0]);
    }

    public Object[] getValues() {
        return values.toArray();
    }

    public void add(Object value, ValueType kind, int type) {
        // A value added here is positional: its name slot is null.
        names.add(null);
        types.add(type);
        values.add(value);
    }
}
