package LanbeTix;

/**
 * A value with its logical (java.sql.Types) type and its type code.
 */
public interface Datum {
    boolean isNull();

    int getLogicalType();

    /**
     * getLogicalType gives a java.sql.Types constant, getTypeCode a ColumnType.TypeCode number.
     */
    int getTypeCode();

    Object getValue();
}
