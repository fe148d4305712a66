/*
 * Holds a boxed Long of logical type Types.BIGINT, so getTypeCode reports LONG.
 */
package LanbeTix;

import java.sql.Types;

/**
 * A long value.
 */
public class LongValue extends TypedValue {
    public LongValue(long value) {
        super(value, Types.BIGINT);
    }
}
