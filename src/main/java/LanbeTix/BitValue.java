/*
 * Makes an empty value of logical type Types.BIT for setValue to fill.
 */
package LanbeTix;

import java.sql.Types;

/**
 * A bit value.
 */
public class BitValue extends TypedValue {
    public BitValue() {
        super(null, Types.BIT);
    }
}
