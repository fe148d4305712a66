package LanbeTix;

/**
 * Thrown when a usage limit is reached or its file cannot be written.
 */
public class LimitException extends EvaluationException {
    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so only this package creates it; callers can catch it as
     * EvaluationException.
     */
    LimitException(String name, String message) {
        super(name, message);
    }
}
