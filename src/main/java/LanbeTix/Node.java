/*
 * Holds an int id fixed at construction, a settable offset that starts at 0 and an ordered list of
 * values that subclasses reach directly, as PlainNode does to presize it.
 */
package LanbeTix;

import java.util.ArrayList;

/**
 * A node of values, placed at an offset.
 */
public abstract class Node {
    private final int id;
    private int offset;
    final ArrayList<Datum> values = new ArrayList<Datum>();

    Node(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int size() {
        return this.values.size();
    }

    /**
     * Indexes follow add order from 0; any other index throws IndexOutOfBoundsException.
     */
    public Datum valueAt(int i) {
        return this.values.get(i);
    }

    public void add(Datum d) {
        this.values.add(d);
    }
}
