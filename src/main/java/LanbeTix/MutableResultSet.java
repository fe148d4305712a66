package LanbeTix;

/**
 * A result set that values can be added to.
 */
public interface MutableResultSet extends ResultSet {
    /**
     * Values go after those already held, in call order.
     */
    void add(Datum d);
}
