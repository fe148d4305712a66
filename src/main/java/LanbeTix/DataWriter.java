/*
 * Writes big-endian primitives through a DataOutputStream, and writes byte arrays and UTF-8
 * strings with an int length prefix, the layout DataReader reads back in the same order. Nothing
 * here flushes or closes the target stream.
 */
package LanbeTix;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the binary form that DataReader reads.
 */
public class DataWriter {
    private final DataOutputStream out;

    public DataWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public void writeInt(int v) throws IOException {
        this.out.writeInt(v);
    }

    public void writeLong(long v) throws IOException {
        this.out.writeLong(v);
    }

    public void writeDouble(double v) throws IOException {
        this.out.writeDouble(v);
    }

    /**
     * Only the low 16 bits of v are written; readShort returns them signed, so 40000 comes back as
     * -25536.
     */
    public void writeShort(int v) throws IOException {
        this.out.writeShort(v);
    }

    /**
     * Only the low 8 bits are written; 200 comes back from readByte as -56.
     */
    public void writeByte(int v) throws IOException {
        this.out.writeByte(v);
    }

    public void writeBoolean(boolean v) throws IOException {
        this.out.writeBoolean(v);
    }

    /**
     * The length as an int, then the bytes.
     */
    public void writeBytes(byte[] v) throws IOException {
        this.out.writeInt(v.length);
        this.out.write(v);
    }

    public void writeString(String v) throws IOException {
        // The prefix counts UTF-8 bytes, not chars: "é" is written with length 2.
        writeBytes(v.getBytes(StandardCharsets.UTF_8));
    }
}
