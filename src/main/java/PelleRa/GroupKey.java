package PelleRa;

/**
 * The key under which a result's grouped items are kept.
 */
public interface GroupKey {
}
