package LanbeTix;

/**
 * Column types; TypeCode numbers the kinds of value in the binary format.
 */
public class ColumnType {
    /**
     * Each code is part of the stream format.
     */
    public enum TypeCode {
        /**
         * Codes 1 to 17 are written to streams; changing or reusing a number breaks data already
         * written.
         */
        BYTE(1), SHORT(2), INT(3), LONG(4), UNSIGNED_BYTE(5), UNSIGNED_SHORT(6), UNSIGNED_INT(7),
        UNSIGNED_LONG(8), FLOAT(9), DOUBLE(10), STRING(11), BOOLEAN(12), DATETIME(13), DECIMAL(14),
        BINARY(15), RAW_TEXT(16), OTHER(17);

        private final int code;

        TypeCode(int code) {
            this.code = code;
        }

        public int code() {
            return this.code;
        }
    }
}
