/*
 * Holds a boxed Double of logical type Types.DOUBLE, so getTypeCode reports DOUBLE.
 */
package LanbeTix;

import java.sql.Types;

/**
 * A double value.
 */
public class DoubleValue extends TypedValue {
    public DoubleValue(double value) {
        super(value, Types.DOUBLE);
    }
}
