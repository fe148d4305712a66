/*
 * Checks that result sets and nodes survive being written by the codec and read back, keeping ids,
 * trust flags, index and ref arrays, and each cell's value and logical type. Each roundTrip helper
 * writes through a DataWriter into an in-memory byte array and reads that same array back through
 * a DataReader, so every assertion looks at a decoded copy rather than the original object. Values
 * are compared through plain, so byte arrays, date-times and raw text are compared by content.
 */
package LanbeTix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Arrays;
import org.junit.Test;

/**
 * Round trips of result sets, nodes and values through the codec.
 */
public class ResultSerializerTest {
    /**
     * JUnit 4 builds a new test-class instance per test method, so each test gets its own codec.
     */
    private final ResultSerializer codec = new ResultSerializer();

    private ResultSet roundTrip(ResultSet rs) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.write(new DataWriter(out), rs);
        return codec.read(new DataReader(new ByteArrayInputStream(out.toByteArray())));
    }

    private Node roundTrip(Node node) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.writeNode(new DataWriter(out), node);
        return codec.readNode(new DataReader(new ByteArrayInputStream(out.toByteArray())));
    }

    /** The value in a form that equals compares field by field. */
    private static Object plain(Object v) {
        // Arrays use identity equals, so {1, 2, 3} is compared as the text "[1, 2, 3]".
        if (v instanceof byte[]) {
            return Arrays.toString((byte[]) v);
        }
        // Every field is compared, including nanos, offset and kind, so a decoded date that loses
        // its extra nanos or its offset fails the test.
        if (v instanceof DateTimeValue) {
            DateTimeValue dt = (DateTimeValue) v;
            return Arrays.asList(dt.getYear(), dt.getMonth(), dt.getDay(), dt.getHour(), dt.getMinute(),
                    dt.getSecond(), dt.getNanos(), dt.getOffsetSeconds(), dt.getKind());
        }
        // The "raw " prefix keeps a RawText from comparing equal to a plain String with the same
        // text.
        return v instanceof RawText ? "raw " + v : v;
    }

    /**
     * Only the first count cells are compared, which lets a caller skip trailing cells whose
     * decoded class is expected to differ.
     */
    private static void assertSameValues(ResultSet expected, ResultSet actual, int count) {
        for (int i = 0; i < count; i++) {
            assertEquals(plain(expected.valueAt(i).getValue()), plain(actual.valueAt(i).getValue()));
            assertEquals(expected.valueAt(i).getLogicalType(), actual.valueAt(i).getLogicalType());
        }
    }

    @Test
    public void resultSetWithEveryCodeComesBack() throws Exception {
        // As the asserts below show, the first flag maps to isTrusted, the fourth array to
        // getIndexes, the fifth to getRefs and the last number to getId.
        NodeInfo rs = ResultSetFactory.create(true, "rs", null, new int[] {1, 2}, null, 7);
        DateTimeValue dt = new DateTimeValue(2024, 2, 29, 13, 45, 30, 123);
        // Extra nanos and negative offset parts push precision and sign handling beyond the basic
        // constructor fields.
        dt.setExtraNanos(456789);
        dt.setOffset(-5, -30, 0);
        // Every cell in this loop uses Types.OTHER, so the value's Java class is the only thing
        // that differs between them.
        Object[] values = {42, (byte) 5, (short) -3, 1L << 40, 1.5f, 2.25, "h\u00e9llo", true, dt,
            new DateTimeValue(2024, 3, 1), new BigDecimal("-12.34"), new byte[] {1, 2, 3}, RawText.parse("x + 1")};
        for (Object v : values) {
            rs.add(new Cell(v, Types.OTHER, false));
        }
        rs.add(new Cell((byte) -1, Types.TINYINT, true));
        rs.add(new Cell((short) -1, Types.SMALLINT, true));
        rs.add(new Cell(-1, Types.INTEGER, true));
        rs.add(new Cell(-1L, Types.BIGINT, true));
        rs.add(new Cell('c', Types.CHAR, false));
        ResultSet back = roundTrip(rs);
        assertEquals(7, back.getId());
        assertTrue(back.isTrusted());
        assertArrayEquals(new int[] {1, 2}, back.getIndexes());
        assertNull(back.getRefs());
        assertEquals(rs.size(), back.size());
        // The last cell is left out because the Character comes back as a String.
        assertSameValues(rs, back, rs.size() - 1);
        // A class with no code of its own comes back as its text.
        assertEquals("c", back.valueAt(rs.size() - 1).getValue());
    }

    @Test
    public void nodesComeBackAsTheirOwnClass() throws Exception {
        // This info is untrusted and has refs but no indexes, the reverse of the cursor's own
        // settings, so a mix-up between the two shows up.
        NodeInfo info = ResultSetFactory.create(false, "info", null, null, new int[] {4}, 2);
        info.add(new Cell("i", Types.VARCHAR, false));
        CursorNode cursor = new CursorNode(1, true, info);
        cursor.setOffset(5);
        cursor.add(new Cell(8, Types.INTEGER, false));
        // The cast throws ClassCastException if the decoded node is not a CursorNode.
        CursorNode cursorBack = (CursorNode) roundTrip(cursor);
        assertEquals(1, cursorBack.getId());
        assertEquals(5, cursorBack.getOffset());
        assertTrue(cursorBack.isTrusted());
        assertEquals(8, cursorBack.valueAt(0).getValue());
        assertEquals(2, cursorBack.getInfo().getId());
        assertFalse(cursorBack.getInfo().isTrusted());
        assertNull(cursorBack.getInfo().getIndexes());
        assertArrayEquals(new int[] {4}, cursorBack.getInfo().getRefs());
        // The nested info's single cell must come back with the same value and type.
        assertSameValues(info, cursorBack.getInfo(), 1);

        PlainNode plain = new PlainNode(3, 1);
        plain.setOffset(3);
        plain.add(new Cell(2.5, Types.DOUBLE, false));
        Node plainBack = roundTrip(plain);
        // assertSame on the class requires exactly PlainNode, not just some Node.
        assertSame(PlainNode.class, plainBack.getClass());
        assertEquals(3, plainBack.getId());
        assertEquals(3, plainBack.getOffset());
        assertEquals(2.5, plainBack.valueAt(0).getValue());
    }

    @Test
    public void nullAndTypedValuesComeBack() throws Exception {
        NodeInfo rs = ResultSetFactory.create(false, "", null, null, null, 1);
        // A null value still carries its logical type, here 4, which is the value of
        // Types.INTEGER.
        rs.add(new Cell(null, 4, false));
        rs.add(new LongValue(9));
        rs.add(new StringValue());
        // A null cell is expected to decode as a null value whose logical type is -99.
        rs.add(null);
        ResultSet back = roundTrip(rs);
        assertTrue(back.valueAt(0).isNull());
        assertEquals(4, back.valueAt(0).getLogicalType());
        // Typed value classes must keep their own class, not just their value.
        assertTrue(back.valueAt(1) instanceof LongValue);
        assertEquals(9L, back.valueAt(1).getValue());
        assertTrue(back.valueAt(2) instanceof StringValue);
        assertTrue(back.valueAt(2).isNull());
        assertTrue(back.valueAt(3).isNull());
        assertEquals(-99, back.valueAt(3).getLogicalType());
    }
}
