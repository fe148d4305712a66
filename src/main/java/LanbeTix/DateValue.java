/*
 * Makes an empty value of logical type Types.DATE for setValue to fill.
 */
package LanbeTix;

import java.sql.Types;

/**
 * A date value.
 */
public class DateValue extends TypedValue {
    public DateValue() {
        super(null, Types.DATE);
    }
}
