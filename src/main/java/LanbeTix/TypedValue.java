package LanbeTix;

/**
 * A value of a fixed logical type whose value can be set after it is made.
 */
public abstract class TypedValue extends Cell {
    TypedValue(Object value, int logicalType) {
        super(value, logicalType, false);
    }

    /**
     * Only the value changes; the logical type stays fixed, and the type code follows the new
     * value.
     */
    public void setValue(Object value) {
        this.value = value;
    }
}
