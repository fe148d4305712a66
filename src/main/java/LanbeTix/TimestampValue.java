/*
 * Makes an empty value of logical type Types.TIMESTAMP for setValue to fill.
 */
package LanbeTix;

import java.sql.Types;

/**
 * A timestamp value.
 */
public class TimestampValue extends TypedValue {
    public TimestampValue() {
        super(null, Types.TIMESTAMP);
    }
}
