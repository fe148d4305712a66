package LanbeTix;

/**
 * Counts uses and commits them.
 */
interface UsageCounter {
    void increment();

    /**
     * May refuse, such as with a LimitException, which is an EvaluationException.
     */
    void commit() throws EvaluationException;
}
