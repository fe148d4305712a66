package LanbeTix;

import java.sql.Types;

/**
 * A value of unknown type.
 */
public class UnknownValue extends TypedValue {
    /**
     * The logical type is OTHER; the type code still follows the value's class.
     */
    public UnknownValue(Object value) {
        super(value, Types.OTHER);
    }
}
