package LanbeTix;

/**
 * Writes result sets and nodes to a binary stream and reads them back.
 */
public interface Serializer {
    /**
     * read must take back exactly what write puts out, in the same order.
     */
    void write(DataWriter w, ResultSet rs) throws Exception;

    ResultSet read(DataReader r) throws Exception;

    void writeNode(DataWriter w, Node node) throws Exception;

    Node readNode(DataReader r) throws Exception;
}
