package PelleRa;

/**
 * The elements of a CQL set value.
 */
public class SetValue {
    public final Object[] items;

    public SetValue(int size) {
        // Size is fixed; every slot starts null until filled.
        this.items = new Object[size];
    }
}
