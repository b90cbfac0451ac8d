package PelleRa;

/**
 * Another name for the error builders in ExceptionFactory.
 */
public class Exceptions extends ExceptionFactory {
}
