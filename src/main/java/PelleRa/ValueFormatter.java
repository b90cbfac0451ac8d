package PelleRa;

/**
 * Turns a value into the text a string column shows.
 */
public interface ValueFormatter {
    String format(Object value);

    /**
     * A date or time in the pattern given (f for a fraction digit).
     */
    default String formatDate(DateTime value, String pattern) {
        return value.format(pattern, false);
    }
}
