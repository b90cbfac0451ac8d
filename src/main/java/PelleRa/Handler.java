package PelleRa;

/**
 * The handler a channel pipeline hands its items to.
 */
public interface Handler {
}
