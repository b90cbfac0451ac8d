package PelleRa;

/**
 * A bound value that is left unset, so the column keeps what it holds.
 */
public final class UnsetValue {
    /**
     * The private constructor keeps this the only instance, so == tells an unset value apart.
     */
    private static final UnsetValue INSTANCE = new UnsetValue();

    private UnsetValue() {
    }

    public static UnsetValue instance() {
        return INSTANCE;
    }
}
