package LanbeTix;

/**
 * Builds the exceptions to throw for driver errors.
 */
class ErrorBuilder {
    /**
     * The message reads category, code, then text, e.g. "CORE 0: text".
     */
    static LimitException create(DriverError error) {
        return new LimitException(error.category + " " + error.code, error.message);
    }
}
