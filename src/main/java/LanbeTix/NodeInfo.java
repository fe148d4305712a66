/*
 * Keeps the arguments given to ResultSetFactory.create and an ordered list of values added
 * afterwards, serving them through the ResultSet interface. The index and ref arrays are stored as
 * given, so later changes the caller makes to them show through getIndexes and getRefs.
 */
package LanbeTix;

import java.util.ArrayList;
import java.util.List;

/**
 * The result set that ResultSetFactory builds, also carried by a CursorNode.
 */
public class NodeInfo implements MutableResultSet {
    private final boolean trusted;
    private final String name;
    private final Object x;
    private final int[] indexes;
    private final int[] refs;
    private final int id;
    private final List<Datum> values = new ArrayList<Datum>();

    NodeInfo(boolean trusted, String name, Object x, int[] indexes, int[] refs, int id) {
        this.trusted = trusted;
        this.name = name;
        this.x = x;
        this.indexes = indexes;
        this.refs = refs;
        this.id = id;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public boolean isTrusted() {
        return this.trusted;
    }

    @Override
    public int[] getIndexes() {
        return this.indexes;
    }

    @Override
    public int[] getRefs() {
        return this.refs;
    }

    @Override
    public int size() {
        return this.values.size();
    }

    @Override
    public Datum valueAt(int i) {
        // Values come back in add order from index 0; an index outside that range throws
        // IndexOutOfBoundsException.
        return this.values.get(i);
    }

    @Override
    public void add(Datum d) {
        this.values.add(d);
    }
}
