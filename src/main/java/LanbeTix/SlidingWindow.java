package LanbeTix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Window over a byte stream: keeps the history before the current position and reads ahead of it.
 */
public class SlidingWindow {
    byte[] buffer;
    int bufferOffset;
    int currentPos;
    int streamPos;
    private int keepSizeBefore;
    private int keepSizeAfter;
    private boolean streamEnd;
    private InputStream stream;

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    /**
     * The buffer holds the kept history, the read-ahead and a reserve, e.g. 4096 + 273 + 32; it is
     * reused when the size is unchanged.
     */
    public void create(int keepSizeBefore, int keepSizeAfter, int keepSizeReserv) {
        this.keepSizeBefore = keepSizeBefore;
        this.keepSizeAfter = keepSizeAfter;
        int size = keepSizeBefore + keepSizeAfter + keepSizeReserv;
        if (this.buffer == null || this.buffer.length != size) {
            this.buffer = new byte[size];
        }
    }

    /**
     * A stream must be set first; positions count from the start of that stream.
     */
    public void reset() throws IOException {
        this.bufferOffset = 0;
        this.currentPos = 0;
        this.streamPos = 0;
        this.streamEnd = false;
        readBlock();
    }

    public void advance() throws IOException {
        this.currentPos++;
        // Reads more only while fewer than keepSizeAfter bytes lie ahead of currentPos.
        if (this.streamPos - this.currentPos < this.keepSizeAfter && !this.streamEnd) {
            if (this.bufferOffset + this.currentPos + this.keepSizeAfter > this.buffer.length) {
                // Slides the history that must stay to the front, so the buffer index of a
                // position drops by start.
                int start = this.bufferOffset + this.currentPos - this.keepSizeBefore;
                // With bufferOffset 0, currentPos 5000, streamPos 5200 and keepSizeBefore 4096:
                // start 904, kept 4296, and position 5000 then sits at index 4096.
                int kept = this.bufferOffset + this.streamPos - start;
                System.arraycopy(this.buffer, start, this.buffer, 0, kept);
                this.bufferOffset -= start;
            }

            readBlock();
        }
    }

    /**
     * Lowers positions by sub without moving bytes; bufferOffset rises by sub, so each position
     * keeps its buffer index.
     */
    public void reduceOffsets(int sub) {
        this.currentPos -= sub;
        this.streamPos -= sub;
        this.bufferOffset += sub;
    }

    private void readBlock() throws IOException {
        // Reads until the buffer is full or the stream ends.
        while (!this.streamEnd && this.bufferOffset + this.streamPos < this.buffer.length) {
            int n = this.stream.read(this.buffer, this.bufferOffset + this.streamPos,
                    this.buffer.length - this.bufferOffset - this.streamPos);
            // A read of 0 bytes only loops again; -1 alone ends the stream.
            if (n < 0) {
                this.streamEnd = true;
            } else {
                this.streamPos += n;
            }
        }
    }
}
