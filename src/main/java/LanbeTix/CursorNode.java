package LanbeTix;

/**
 * A node of a cursor, with its trusted flag and result set info.
 */
public class CursorNode extends Node {
    private final boolean trusted;
    private final NodeInfo info;

    /**
     * The trusted flag is stored apart from the one inside info, and nothing here keeps them
     * equal.
     */
    public CursorNode(int id, boolean trusted, NodeInfo info) {
        super(id);
        this.trusted = trusted;
        this.info = info;
    }

    public boolean isTrusted() {
        return this.trusted;
    }

    public NodeInfo getInfo() {
        return this.info;
    }
}
