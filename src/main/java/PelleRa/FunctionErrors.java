package PelleRa;

/**
 * Another name for the error builders in ExceptionFactory.
 */
public class FunctionErrors extends ExceptionFactory {
}
