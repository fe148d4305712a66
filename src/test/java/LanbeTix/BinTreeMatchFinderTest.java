/*
 * Checks the pairs the match finder reports. On random text with copied runs, every reported
 * length and distance must point at bytes that really repeat within the history, and one position
 * of a short sample must give fixed pairs. A second test runs a finder on one input, sets it up
 * again on another and expects the same pairs as a fresh finder.
 */
package LanbeTix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.junit.Test;

/**
 * The pairs that the match finder reports, over a sliding history and after a reset.
 */
public class BinTreeMatchFinderTest {
    private static final String SAMPLE = "abcabcabcabcxyzxyzabcabc hello hello hello world";

    /** The pairs reported at each position, after setup with the given history size. */
    private static List<int[]> matches(BinTreeMatchFinder finder, int level, int historySize, byte[] data)
    throws Exception {
        // Level, setup, stream and reset come first, then one getMatches call per byte.
        finder.setLevel(level);
        finder.setup(historySize, 4096, 273, 32);
        finder.setStream(new ByteArrayInputStream(data));
        finder.reset();
        List<int[]> all = new ArrayList<int[]>();
        int[] pairs = new int[2 * 273 + 2];
        for (int pos = 0; pos < data.length; pos++) {
            // Each result is trimmed to the number of ints that getMatches returns.
            all.add(Arrays.copyOf(pairs, finder.getMatches(pairs)));
        }
        return all;
    }

    @Test
    public void reportsRealMatchesWhileTheHistorySlides() throws Exception {
        Random random = new Random(1);
        byte[] data = new byte[300000];
        for (int i = 0; i < data.length; i++) {
            // Random letters a to h, with a copy of up to 399 earlier bytes planted about once in
            // 500 positions after the first 5000.
            data[i] = (byte) ('a' + random.nextInt(8));
            if (i > 5000 && random.nextInt(500) == 0) {
                int len = Math.min(random.nextInt(400), data.length - i);
                // The source starts 1 to 4000 bytes back, inside the 4096-byte history; source and
                // target may overlap, which arraycopy handles.
                System.arraycopy(data, i - 1 - random.nextInt(4000), data, i, len);
                i += len;
            }
        }
        for (int level : new int[] {1, 5}) {
            List<int[]> all = matches(new BinTreeMatchFinder(), level, 4096, data);
            int longest = 0;
            for (int pos = 0; pos < data.length; pos++) {
                int[] pairs = all.get(pos);
                for (int k = 0; k < pairs.length; k += 2) {
                    int len = pairs[k];
                    // The stored value is the distance minus one, so 0 means the byte just before.
                    int distance = pairs[k + 1] + 1;
                    // Within one position the lengths must strictly increase.
                    assertTrue(k == 0 || len > pairs[k - 2]);
                    assertTrue(distance >= 1 && distance <= 4096 && distance <= pos);
                    for (int j = 0; j < len; j++) {
                        assertEquals(data[pos - distance + j], data[pos + j]);
                    }
                    longest = Math.max(longest, len);
                }
            }
            // Some match must reach 273, the length passed to setup.
            assertEquals(273, longest);
        }
        byte[] sample = SAMPLE.getBytes(StandardCharsets.US_ASCII);
        // At position 18, "abc" repeats at distance 9 (stored as 8) and "abcabc" at distance 12
        // (stored as 11).
        assertArrayEquals(new int[] {3, 8, 6, 11}, matches(new BinTreeMatchFinder(), 5, 4096, sample).get(18));
    }

    @Test
    public void resetFinderReportsWhatAFreshOneDoes() throws Exception {
        byte[] second = "the quick brown fox jumps over the lazy dog the quick".getBytes(StandardCharsets.US_ASCII);
        BinTreeMatchFinder reused = new BinTreeMatchFinder();
        // This first run leaves the reused finder holding state from another input before it is
        // set up again.
        matches(reused, 1, 1 << 16, SAMPLE.getBytes(StandardCharsets.US_ASCII));
        List<int[]> again = matches(reused, 1, 1 << 16, second);
        List<int[]> fresh = matches(new BinTreeMatchFinder(), 1, 1 << 16, second);
        for (int pos = 0; pos < second.length; pos++) {
            // Every position must match the fresh finder exactly, so no state from the first input
            // may show through setup and reset.
            assertArrayEquals(fresh.get(pos), again.get(pos));
        }
    }
}
