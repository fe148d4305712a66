package LanbeTix;

/**
 * Thrown when a function or a limit cannot be evaluated; the message reads "name: message".
 */
public class EvaluationException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * For example "mod" and "You must set one parameter." give "mod: You must set one parameter."
     */
    public EvaluationException(String name, String message) {
        super(name + ": " + message);
    }
}
