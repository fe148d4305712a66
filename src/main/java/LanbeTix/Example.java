/*
 * Runs six independent demonstrations in turn and prints each result: the match finder over a
 * repeating string, ModFunction on "7" and "3", a CursorNode carrying a NodeInfo written by
 * ResultSerializer and read back, TargetMatcher testing an ObjectFilter against three names,
 * SocketFactoryHolder compared against two SessionConfig objects, and a UsageLimiter with a limit
 * argument of 2 committed three times. Each section builds its own objects, so they share no
 * state.
 */
package LanbeTix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.net.ssl.SSLSocketFactory;

/**
 * Shows each job of the library once on small input.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        String text = "abcabcabcabcxyzxyzabcabc";
        BinTreeMatchFinder finder = new BinTreeMatchFinder();
        finder.setLevel(5);
        // The finder gets its level, setup, stream and reset before any getMatches call, the same
        // order the test helper uses.
        finder.setup(1 << 16, 4096, 273, 32);
        finder.setStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)));
        finder.reset();
        // Room for 273 pairs of two ints plus two spare slots; the return value n is used as the
        // count of filled ints to print.
        int[] pairs = new int[2 * 273 + 2];
        for (int pos = 0; pos < text.length(); pos++) {
            int n = finder.getMatches(pairs);
            System.out.println("match finder at " + pos + ": " + Arrays.toString(Arrays.copyOf(pairs, n)));
        }

        System.out.println("mod(7, 3) = " + new ModFunction().evaluate("7", new String[] {"3"}));

        // The result set gets id 7 and the node id 3; both are printed after the round trip.
        NodeInfo rs = ResultSetFactory.create(true, "rs", null, new int[] {1, 2}, null, 7);
        rs.add(new Cell(42, java.sql.Types.INTEGER, false));
        rs.add(new Cell("hello", java.sql.Types.VARCHAR, false));
        CursorNode node = new CursorNode(3, true, rs);
        node.setOffset(5);
        node.add(new LongValue(9));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ResultSerializer codec = new ResultSerializer();
        codec.writeNode(new DataWriter(bytes), node);
        // The cast throws ClassCastException if readNode returns another kind of Node.
        CursorNode back = (CursorNode) codec.readNode(new DataReader(new ByteArrayInputStream(bytes.toByteArray())));
        System.out.println("node read back: id " + back.getId() + ", offset " + back.getOffset() + ", value "
                + back.valueAt(0).getValue() + "; its result set " + back.getInfo().getId() + " holds "
                + back.getInfo().valueAt(0).getValue() + " and " + back.getInfo().valueAt(1).getValue());

        TargetMatcher matcher = new TargetMatcher();
        matcher.appendName("col");
        // Index 2 asks for the second object named "col"; with a null condition, hasCondition is
        // false.
        ObjectFilter second = new ObjectFilter("col", 2, null);
        for (String name : new String[] {"t1:col", "t1:id", "t2:col"}) {
            DbObject o = new DbObject(name);
            // Each object is entered into the matcher before it is tested against the filter.
            matcher.enter(o);
            System.out.println("second \"col\" is " + name + ": " + matcher.matches(o, second));
        }

        SocketFactoryHolder holder = new SocketFactoryHolder();
        SessionConfig config = new SessionConfig();
        holder.update((SSLSocketFactory) SSLSocketFactory.getDefault(), true, config);
        System.out.println("factory reusable for its config: " + holder.matches(true, config)
                + ", for another config: " + holder.matches(true, new SessionConfig()));

        File file = File.createTempFile("limit", ".txt");
        // Deleting the new temp file leaves a unique path with no file behind it.
        file.delete();
        UsageLimiter limiter = new UsageLimiter(file.getPath(), 2, LimitPeriod.DAY);
        for (int i = 1; i <= 3; i++) {
            limiter.increment();
            try {
                limiter.commit();
                System.out.println("commit " + i + " passed");
            } catch (LimitException e) {
                System.out.println("commit " + i + " refused: " + e.getMessage());
            }
        }
        // Removes any file left at that path.
        file.delete();
    }
}
