/*
 * Holds one value with its java.sql.Types logical type and an unsigned flag, and derives the
 * stream type code from the value's runtime class, not from the logical type. The value field is
 * package-visible so TypedValue can replace it after construction, which can change the code that
 * getTypeCode reports.
 */
package LanbeTix;

import java.math.BigDecimal;

/**
 * A value whose type code follows its Java class.
 */
public class Cell implements Datum {
    Object value;
    private final int logicalType;
    /**
     * Only the Byte, Short, Integer and Long branches read this flag; every other class ignores
     * it.
     */
    private final boolean unsigned;

    public Cell(Object value, int logicalType, boolean unsigned) {
        this.value = value;
        this.logicalType = logicalType;
        this.unsigned = unsigned;
    }

    @Override
    public boolean isNull() {
        return this.value == null;
    }

    @Override
    public int getLogicalType() {
        return this.logicalType;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int getTypeCode() {
        // The checks run in order and the first match wins; a null value fails every instanceof
        // test and gets OTHER. Example: an Integer 42 with unsigned false gives INT, code 3,
        // whatever logical type was passed.
        ColumnType.TypeCode code;
        if (this.value instanceof Byte) {
            code = this.unsigned ? ColumnType.TypeCode.UNSIGNED_BYTE : ColumnType.TypeCode.BYTE;
        } else if (this.value instanceof Short) {
            code = this.unsigned ? ColumnType.TypeCode.UNSIGNED_SHORT : ColumnType.TypeCode.SHORT;
        } else if (this.value instanceof Integer) {
            code = this.unsigned ? ColumnType.TypeCode.UNSIGNED_INT : ColumnType.TypeCode.INT;
        } else if (this.value instanceof Long) {
            code = this.unsigned ? ColumnType.TypeCode.UNSIGNED_LONG : ColumnType.TypeCode.LONG;
        } else if (this.value instanceof Float) {
            code = ColumnType.TypeCode.FLOAT;
        } else if (this.value instanceof Double) {
            code = ColumnType.TypeCode.DOUBLE;
        } else if (this.value instanceof String) {
            code = ColumnType.TypeCode.STRING;
        } else if (this.value instanceof Boolean) {
            code = ColumnType.TypeCode.BOOLEAN;
        } else if (this.value instanceof DateTimeValue) {
            code = ColumnType.TypeCode.DATETIME;
        } else if (this.value instanceof BigDecimal) {
            code = ColumnType.TypeCode.DECIMAL;
        } else if (this.value instanceof byte[]) {
            code = ColumnType.TypeCode.BINARY;
        } else if (this.value instanceof RawText) {
            code = ColumnType.TypeCode.RAW_TEXT;
        } else {
            code = ColumnType.TypeCode.OTHER;
        }

        return code.code();
    }
}
