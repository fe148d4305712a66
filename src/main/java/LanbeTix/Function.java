package LanbeTix;

/**
 * A formula function evaluated on text.
 */
public interface Function {
    /**
     * An implementation may refuse a wrong count of params with an EvaluationException.
     */
    String evaluate(String value, String[] params) throws EvaluationException;
}
