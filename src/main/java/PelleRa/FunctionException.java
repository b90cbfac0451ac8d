package PelleRa;

/**
 * An error raised while a function or its options are evaluated.
 */
public class FunctionException extends DriverException {

    public FunctionException(String function, String message) {
        super(0, function + ": " + message, null);
    }
}
