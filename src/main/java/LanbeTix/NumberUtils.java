/*
 * Parses text to BigDecimal, returning the fallback for null or unparsable input, and formats
 * results without trailing zeros or an exponent.
 */
package LanbeTix;

import java.math.BigDecimal;

/**
 * Number helpers of the functions.
 */
class NumberUtils {
    static BigDecimal parse(String text, BigDecimal fallback) {
        if (text == null) {
            return fallback;
        }

        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String format(BigDecimal value) {
        // Example: 1.50 gives "1.5", and 1E+2 gives "100".
        return value.stripTrailingZeros().toPlainString();
    }
}
