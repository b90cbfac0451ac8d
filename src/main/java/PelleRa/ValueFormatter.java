package PelleRa;

/**
 * Turns a value into the text a string column shows.
 */
public interface ValueFormatter {
    String format(Object value);
}
