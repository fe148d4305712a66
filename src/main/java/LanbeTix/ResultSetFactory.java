/*
 * Passes every argument unchanged to the NodeInfo constructor and returns the new instance.
 */
package LanbeTix;

/**
 * Builds result sets.
 */
class ResultSetFactory {
    static NodeInfo create(boolean trusted, String name, Object x, int[] indexes, int[] refs, int id) {
        return new NodeInfo(trusted, name, x, indexes, refs, id);
    }
}
