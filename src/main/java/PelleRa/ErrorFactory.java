package PelleRa;

/**
 * Another name for the error builders in ExceptionFactory.
 */
public class ErrorFactory extends ExceptionFactory {
}
