package PelleRa;

/**
 * A null field inside a UDT or tuple value, kept apart from a field that is absent.
 */
public final class NullValue2 {
    /**
     * The constructor is private, so this is the only instance, and it can be tested by identity.
     */
    public static final NullValue2 instance = new NullValue2();

    private NullValue2() {
    }
}
