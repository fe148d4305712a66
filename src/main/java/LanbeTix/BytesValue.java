/*
 * Makes an empty value of logical type Types.VARBINARY for setValue to fill; a byte[] set later
 * reports the type code BINARY.
 */
package LanbeTix;

import java.sql.Types;

/**
 * A binary value.
 */
public class BytesValue extends TypedValue {
    public BytesValue() {
        super(null, Types.VARBINARY);
    }
}
