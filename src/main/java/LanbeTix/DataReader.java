/*
 * Reads big-endian primitives through a DataInputStream, and reads byte arrays and strings as an
 * int length followed by that many bytes, the layout DataWriter produces. Values must be read in
 * the same order and with the same types they were written.
 */
package LanbeTix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the binary form that DataWriter writes.
 */
public class DataReader {
    private final DataInputStream in;

    public DataReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public int readInt() throws IOException {
        return this.in.readInt();
    }

    public long readLong() throws IOException {
        return this.in.readLong();
    }

    public double readDouble() throws IOException {
        return this.in.readDouble();
    }

    public short readShort() throws IOException {
        return this.in.readShort();
    }

    public byte readByte() throws IOException {
        return this.in.readByte();
    }

    public boolean readBoolean() throws IOException {
        return this.in.readBoolean();
    }

    public byte[] readBytes() throws IOException {
        // readFully blocks until every byte has arrived and throws EOFException if the stream ends
        // first.
        byte[] v = new byte[this.in.readInt()];
        this.in.readFully(v);
        return v;
    }

    public String readString() throws IOException {
        // Decodes as UTF-8 to match writeString.
        return new String(readBytes(), StandardCharsets.UTF_8);
    }
}
