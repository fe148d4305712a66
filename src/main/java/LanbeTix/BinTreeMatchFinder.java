/*
 * Finds, for each position of a sliding byte window, earlier positions whose following bytes
 * match, and inserts that position so later positions can find it. Hash heads give the newest
 * earlier position for a short prefix, and from there a binary tree ordered by the following bytes
 * is walked; the tree links live in son, two slots per position of a cyclic window of historySize
 * + 1 entries. setLevel picks a four-byte hash with extra two- and three-byte heads or a plain
 * two-byte hash, and must run before setup, which sizes the arrays for that mode. getMatches and
 * skip consume one position per step through advance, which wraps cyclicPos and rebases stored
 * positions before they grow too large.
 */
package LanbeTix;

import java.io.IOException;
import java.util.Arrays;

public class BinTreeMatchFinder extends SlidingWindow {
    int cyclicPos;
    int cyclicSize = 0;
    int matchMax;
    /**
     * Tree links: son[2*slot] holds the subtree of positions whose bytes sort below that slot's
     * position, son[2*slot + 1] those above. 0 means empty, because the walk stops at any position
     * not above limit and limit is never negative.
     */
    int[] son;
    /**
     * Newest position per hash value. In four-byte mode indices 0 to 1023 hold two-byte heads,
     * 1024 to 66559 three-byte heads and hashBase onward four-byte heads; in two-byte mode the
     * table is indexed by the two bytes directly.
     */
    int[] hash;
    int cutValue = 255;
    int hashMask;
    int hashSize = 0;
    boolean btMode = true;
    /**
     * In two-byte mode, the count of leading bytes the hash already guarantees equal, so
     * comparisons start there.
     */
    int extraOffset = 0;
    int minAvail = 4;
    int hashBase = 66560;

    /**
     * Built by eight shift-and-conditional-xor steps per byte value; it spreads the first and
     * fourth bytes over the hash bits.
     */
    private static final int[] crcTable;
    static {
        crcTable = new int[256];
        for (int i = 0; i < 256; i++) {
            int r = i;
            for (int j = 0; j < 8; j++) {
                if ((r & 1) != 0) {
                    r = (r >>> 1) ^ 0xedb88320;
                } else {
                    r >>>= 1;
                }
            }

            crcTable[i] = r;
        }
    }

    /**
     * Levels above 2 pick four-byte tree mode. Call before setup, since setup reads btMode and
     * hashBase to size hash.
     */
    public void setLevel(int level) {
        this.btMode = level > 2;
        if (btMode) {
            extraOffset = 0;
            minAvail = 4;
            hashBase = 66560;
        } else {
            extraOffset = 2;
            minAvail = 3;
            hashBase = 0;
        }
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // Heads of an earlier stream would point into this one.
        Arrays.fill(hash, 0);
        // son needs no clearing: each inserted position writes both of its own links before any
        // later walk can reach it.
        cyclicPos = 0;
        reduceOffsets(-1);
    }

    @Override
    public void advance() throws IOException {
        // The slot moves in step with currentPos, so a candidate's slot can be found from its
        // distance alone.
        if (++cyclicPos >= cyclicSize) {
            cyclicPos = 0;
        }

        super.advance();
        if (currentPos == 0x3FFFFFFF) {
            normalize();
        }
    }

    public boolean setup(int historySize, int keepBefore, int matchMaxLen, int keepAfter) {
        // Refuses histories that leave too little room below the point where positions are
        // rebased.
        if (historySize > (0x3FFFFFFF - 256)) {
            return false;
        }

        // Caps the tree steps per position. For example, matchMaxLen 273 gives 16 + 136 = 152.
        cutValue = 16 + (matchMaxLen >> 1);
        super.create(historySize + keepBefore, matchMaxLen + keepAfter,
                (historySize + keepBefore + matchMaxLen + keepAfter) / 2 + 256);
        matchMax = matchMaxLen;

        // The cyclic window holds historySize + 1 positions, with two son slots each.
        int cs = historySize + 1;
        // Arrays are reallocated only when their size changes, so a repeat setup with equal sizes
        // keeps the old ones.
        if (cyclicSize != cs) {
            cyclicSize = cs;
            son = new int[cyclicSize * 2];
        }

        int newHashSize = 1 << 16;
        if (btMode) {
            // Rounds historySize - 1 to an all-ones mask, halves it and keeps at least 0xFFFF. For
            // example, historySize = 1<<22 gives mask 0x1FFFFF and size 0x200000 + 66560.
            int v = historySize - 1;
            v |= (v >> 1);
            v |= (v >> 2);
            v |= (v >> 4);
            v |= (v >> 8);
            v >>= 1;
            v |= 0xFFFF;
            // Very large windows get half the mask; historySize 1<<26 gives 0x1FFFFFF, halved to
            // 0xFFFFFF.
            if (v > (1 << 24)) {
                v >>= 1;
            }

            hashMask = v;
            v++;
            newHashSize = v + hashBase;
        }

        if (newHashSize != hashSize) {
            hashSize = newHashSize;
            hash = new int[hashSize];
        }

        return true;
    }

    /**
     * Writes (length, distance - 1) pairs into distances in rising length order and returns the
     * number of ints written, twice the pair count. It then inserts currentPos and advances, so
     * each call consumes one position even when it returns 0.
     */
    public int getMatches(int[] distances) throws IOException {
        int maxLen;
        // With fewer than minAvail bytes left the position is passed over without being hashed or
        // inserted.
        if (currentPos + matchMax <= streamPos) {
            maxLen = matchMax;
        } else {
            maxLen = streamPos - currentPos;
            if (maxLen < minAvail) {
                advance();
                return 0;
            }
        }

        int result = 0;
        // Positions at or below limit have left the cyclic window and their slots were reused.
        int limit = (currentPos > cyclicSize) ? (currentPos - cyclicSize) : 0;
        int curOffset = bufferOffset + currentPos;
        int bestLen = 1;
        int hv = 0, h2 = 0, h3 = 0;
        if (btMode) {
            int temp = crcTable[buffer[curOffset] & 0xFF] ^ (buffer[curOffset + 1] & 0xFF);
            h2 = temp & 1023;
            temp ^= (buffer[curOffset + 2] & 0xFF) << 8;
            h3 = temp & 65535;
            hv = (temp ^ (crcTable[buffer[curOffset + 3] & 0xFF] << 5)) & hashMask;
        } else {
            hv = (buffer[curOffset] & 0xFF) ^ ((buffer[curOffset + 1] & 0xFF) << 8);
        }

        int curr = hash[hashBase + hv];
        if (btMode) {
            int curr2 = hash[h2];
            int curr3 = hash[1024 + h3];
            hash[h2] = currentPos;
            hash[1024 + h3] = currentPos;
            // A short-head candidate is reported when its first byte agrees; its distance field is
            // currentPos - curr2 - 1, so 0 for the previous position.
            if (curr2 > limit && buffer[bufferOffset + curr2] == buffer[curOffset]) {
                distances[result++] = bestLen = 2;
                distances[result++] = currentPos - curr2 - 1;
            }

            if (curr3 > limit && buffer[bufferOffset + curr3] == buffer[curOffset]) {
                // When both heads name the same position both tests agree, so the pair removed is
                // the length-2 one just written, replaced by length 3 at the same distance.
                if (curr3 == curr2) {
                    result -= 2;
                }

                distances[result++] = bestLen = 3;
                distances[result++] = currentPos - curr3 - 1;
                curr2 = curr3;
            }

            // If the last short candidate is also the four-byte head, its pair is dropped and
            // bestLen reset, since the walk starts at that same position and reports it with its
            // measured length.
            if (result != 0 && curr2 == curr) {
                result -= 2;
                bestLen = 1;
            }
        }

        hash[hashBase + hv] = currentPos;
        // The new position becomes the root: ptr1 is the open link for nodes sorting below it,
        // ptr0 for nodes above, and the walk splits the old tree between them. len1 and len0 are
        // the prefixes shared with the nearest such nodes, so their minimum is known equal for any
        // node reached between them.
        int ptr0 = (cyclicPos << 1) + 1;
        int ptr1 = cyclicPos << 1;
        int len0 = extraOffset;
        int len1 = extraOffset;
        // A head whose third byte differs still shares two bytes but would not be extended by the
        // walk, so it is reported here as length 2.
        if (extraOffset != 0 && curr > limit
                && buffer[bufferOffset + curr + extraOffset] != buffer[curOffset + extraOffset]) {
            distances[result++] = bestLen = extraOffset;
            distances[result++] = currentPos - curr - 1;
        }

        for (int count = cutValue;;) {
            // Stops at an out-of-window or empty position or after cutValue nodes, closing both
            // open links with 0.
            if (curr <= limit || count-- == 0) {
                this.son[ptr0] = this.son[ptr1] = 0;
                break;
            }

            int delta = currentPos - curr;
            // For example cyclicPos 3, delta 5 and cyclicSize 10 give slot 8.
            int candidateSlot = (delta <= cyclicPos) ? (cyclicPos - delta) : (cyclicPos - delta + cyclicSize);
            int curBase = bufferOffset + curr;
            int curPtr = candidateSlot << 1;
            int len = Math.min(len0, len1);
            if (buffer[curBase + len] == buffer[curOffset + len]) {
                while (++len != maxLen && buffer[curBase + len] == buffer[curOffset + len])
                    ;

                if (bestLen < len) {
                    distances[result++] = bestLen = len;
                    distances[result++] = delta - 1;
                    // A candidate equal for maxLen bytes hands its two subtrees to the new node
                    // and drops out of the tree.
                    if (len == maxLen) {
                        this.son[ptr1] = this.son[curPtr];
                        son[ptr0] = this.son[curPtr + 1];
                        break;
                    }
                }
            }

            // The unsigned byte at the first difference decides the side; a lower candidate goes
            // on the ptr1 link and the walk moves to its upper child.
            if ((buffer[curBase + len] & 0xFF) < (buffer[curOffset + len] & 0xFF)) {
                this.son[ptr1] = curr;
                ptr1 = curPtr + 1;
                curr = this.son[ptr1];
                len1 = len;
            } else {
                this.son[ptr0] = curr;
                ptr0 = curPtr;
                curr = this.son[ptr0];
                len0 = len;
            }
        }

        advance();
        return result;
    }

    /**
     * Inserts num positions with the same walk as getMatches but reports nothing. The count is
     * tested after each pass, so a call handles at least one position, and a position passed over
     * near the end still counts.
     */
    public void skip(int num) throws IOException {
        do {
            int maxLen;
            if (currentPos + matchMax <= streamPos) {
                maxLen = matchMax;
            } else {
                maxLen = streamPos - currentPos;
                if (maxLen < minAvail) {
                    advance();
                    continue;
                }
            }

            int limit = (currentPos > cyclicSize) ? (currentPos - cyclicSize) : 0;
            int curOffset = bufferOffset + currentPos;
            int hv = 0;
            if (btMode) {
                int temp = crcTable[buffer[curOffset] & 0xFF] ^ (buffer[curOffset + 1] & 0xFF);
                hash[temp & 1023] = currentPos;
                temp ^= (buffer[curOffset + 2] & 0xFF) << 8;
                hash[1024 + (temp & 0xFFFF)] = currentPos;
                hv = (temp ^ (crcTable[buffer[curOffset + 3] & 0xFF] << 5)) & hashMask;
            } else {
                hv = (buffer[curOffset] & 0xFF) ^ ((buffer[curOffset + 1] & 0xFF) << 8);
            }

            int curr = hash[hashBase + hv];
            hash[hashBase + hv] = currentPos;
            int ptr0 = (cyclicPos << 1) + 1;
            int ptr1 = cyclicPos << 1;
            int len0 = extraOffset;
            int len1 = extraOffset;
            for (int count = cutValue;;) {
                if (curr <= limit || count-- == 0) {
                    this.son[ptr0] = this.son[ptr1] = 0;
                    break;
                }

                int delta = currentPos - curr;
                int candidateSlot = (delta <= cyclicPos) ? (cyclicPos - delta) : (cyclicPos - delta + cyclicSize);
                int curBase = bufferOffset + curr;
                int curPtr = candidateSlot << 1;
                int len = Math.min(len0, len1);
                if (buffer[curBase + len] == buffer[curOffset + len]) {
                    while (++len != maxLen && buffer[curBase + len] == buffer[curOffset + len])
                        ;

                    // No best length is tracked here, so any full-length candidate is replaced.
                    if (len == maxLen) {
                        this.son[ptr1] = this.son[curPtr];
                        this.son[ptr0] = this.son[curPtr + 1];
                        break;
                    }
                }

                if ((buffer[curBase + len] & 0xFF) < (buffer[curOffset + len] & 0xFF)) {
                    this.son[ptr1] = curr;
                    ptr1 = curPtr + 1;
                    curr = this.son[ptr1];
                    len1 = len;
                } else {
                    this.son[ptr0] = curr;
                    ptr0 = curPtr;
                    curr = this.son[ptr0];
                    len0 = len;
                }
            }

            advance();
        } while (--num != 0);
    }

    /**
     * Entries at or below off become 0; off 100 turns 150 into 50 and 80 into 0.
     */
    void subtractOffset(int[] sl, int size, int off) {
        for (int i = 0; i < size; i++) {
            int value = sl[i];
            sl[i] = (value <= off) ? 0 : (value - off);
        }
    }

    void normalize() {
        // After the shift currentPos maps to cyclicSize and limit to 0, so in-window positions
        // stay positive and older ones become the empty mark.
        int off = currentPos - cyclicSize;
        subtractOffset(son, cyclicSize * 2, off);
        subtractOffset(hash, hashSize, off);
        reduceOffsets(off);
    }
}
