package PelleRa;

/**
 * Collects the values read from result rows.
 */
public interface ValueCollector {
}
