package LanbeTix;

/**
 * An error of the driver: its category, code and message.
 */
class DriverError {
    final ErrorCategory category;
    final int code;
    final String message;

    DriverError(ErrorCategory category, int code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }

    /**
     * The code defaults to 0 when only a category and a message are known.
     */
    DriverError(ErrorCategory category, String message) {
        this(category, 0, message);
    }
}
