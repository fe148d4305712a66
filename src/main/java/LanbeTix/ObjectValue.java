package LanbeTix;

import java.sql.Types;

/**
 * A Java object value.
 */
public class ObjectValue extends TypedValue {
    /**
     * The logical type is JAVA_OBJECT, but the type code still follows the value's class.
     */
    public ObjectValue(Object value) {
        super(value, Types.JAVA_OBJECT);
    }
}
