/*
 * Makes an empty value of logical type Types.TIME for setValue to fill.
 */
package LanbeTix;

import java.sql.Types;

/**
 * A time value.
 */
public class TimeValue extends TypedValue {
    public TimeValue() {
        super(null, Types.TIME);
    }
}
