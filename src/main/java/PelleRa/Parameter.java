package PelleRa;

/**
 * One bound parameter value.
 */
public class Parameter {
    private final Object value;

    public Parameter(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
