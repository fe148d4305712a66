package LanbeTix;

/**
 * A node of values alone.
 */
public class PlainNode extends Node {
    public PlainNode(int id, int capacity) {
        super(id);
        // Only reserves room; size stays 0 until values are added.
        this.values.ensureCapacity(capacity);
    }
}
