package LanbeTix;

/**
 * A result set: its id, trusted flag, indexes, refs and values.
 */
public interface ResultSet {
    int getId();

    boolean isTrusted();

    int[] getIndexes();

    int[] getRefs();

    int size();

    /**
     * Takes indexes from 0 to size() - 1.
     */
    Datum valueAt(int i);
}
