/*
 * Makes an empty value of logical type Types.VARCHAR for setValue to fill.
 */
package LanbeTix;

import java.sql.Types;

/**
 * A string value.
 */
public class StringValue extends TypedValue {
    public StringValue() {
        super(null, Types.VARCHAR);
    }
}
