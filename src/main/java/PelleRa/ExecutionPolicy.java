package PelleRa;

/**
 * How a session runs its statements. Used only as a type.
 */
public interface ExecutionPolicy {
}
