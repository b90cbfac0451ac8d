package PelleRa;

/**
 * A statement a statement writer emits whole.
 */
public interface StatementNode {
}
