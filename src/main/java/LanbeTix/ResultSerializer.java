/*
 * Writes result sets, nodes and their values to a DataWriter and reads them back through a
 * DataReader in the same field order, so write and read, writeNode and readNode, and writeValue
 * and readValue must change together. Arrays go out as a length followed by the ints, with -1 for
 * a null array so it comes back null rather than empty. Each value starts with an int tag: -1 for
 * null, -2 for a typed wrapper followed by its type code and content, or else the column type code
 * followed by the logical type and a payload whose shape depends on that code.
 */
package LanbeTix;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ResultSerializer implements Serializer {
    @Override
    public void write(DataWriter w, ResultSet rs) throws Exception {
        // Field order: id, trusted flag, indexes, refs, then the value count and each value.
        w.writeInt(rs.getId());
        w.writeBoolean(rs.isTrusted());
        int[] idx = rs.getIndexes();
        // -1 tells read to leave the array null; a length of 0 gives an empty array.
        if (idx == null) {
            w.writeInt(-1);
        } else {
            w.writeInt(idx.length);
            for (int i = 0; i < idx.length; i++) {
                w.writeInt(idx[i]);
            }
        }
        int[] refs = rs.getRefs();
        if (refs == null) {
            w.writeInt(-1);
        } else {
            w.writeInt(refs.length);
            for (int i = 0; i < refs.length; i++) {
                w.writeInt(refs[i]);
            }
        }
        int n = rs.size();
        w.writeInt(n);
        for (int i = 0; i < n; i++) {
            writeValue(w, rs.valueAt(i));
        }
    }

    @Override
    public ResultSet read(DataReader r) throws Exception {
        int id = r.readInt();
        boolean trusted = r.readBoolean();
        int idxLen = r.readInt();
        int[] idx = null;
        if (idxLen >= 0) {
            idx = new int[idxLen];
            for (int i = 0; i < idxLen; i++) {
                idx[i] = r.readInt();
            }
        }
        int refLen = r.readInt();
        int[] refs = null;
        if (refLen >= 0) {
            refs = new int[refLen];
            for (int i = 0; i < refLen; i++) {
                refs[i] = r.readInt();
            }
        }
        // Only the id, trusted flag and the two arrays are in the stream, so the other two factory
        // arguments are rebuilt as an empty string and null.
        MutableResultSet rs = ResultSetFactory.create(trusted, "", null, idx, refs, id);
        int n = r.readInt();
        for (int i = 0; i < n; i++) {
            rs.add(readValue(r));
        }
        return rs;
    }

    @Override
    public void writeNode(DataWriter w, Node node) throws Exception {
        // Only a CursorNode carries the header of trusted flag and optional info; the leading
        // boolean tells readNode which class to rebuild.
        boolean withHeader = node instanceof CursorNode;
        w.writeBoolean(withHeader);
        w.writeInt(node.getId());
        w.writeInt(node.getOffset());
        if (withHeader) {
            CursorNode cn = (CursorNode) node;
            w.writeBoolean(cn.isTrusted());
            NodeInfo info = cn.getInfo();
            w.writeBoolean(info != null);
            if (info != null) {
                // info is written with the result-set layout, so readNode reads it back with read
                // and casts it to NodeInfo.
                write(w, info);
            }
        }
        int n = node.size();
        w.writeInt(n);
        for (int i = 0; i < n; i++) {
            writeValue(w, node.valueAt(i));
        }
    }

    @Override
    public Node readNode(DataReader r) throws Exception {
        boolean withHeader = r.readBoolean();
        int nodeId = r.readInt();
        int offset = r.readInt();
        if (withHeader) {
            boolean trusted = r.readBoolean();
            NodeInfo info = null;
            boolean hasInfo = r.readBoolean();
            if (hasInfo) {
                info = (NodeInfo) read(r);
            }
            int n = r.readInt();
            CursorNode node = new CursorNode(nodeId, trusted, info);
            // Neither node constructor takes the offset, so it is set afterwards on both paths.
            node.setOffset(offset);
            for (int i = 0; i < n; i++) {
                node.add(readValue(r));
            }
            return node;
        } else {
            int n = r.readInt();
            // PlainNode is given the value count read just before its values.
            PlainNode node = new PlainNode(nodeId, n);
            node.setOffset(offset);
            for (int i = 0; i < n; i++) {
                node.add(readValue(r));
            }
            return node;
        }
    }

    /**
     * Codes 1 to 9 must match readType; any other wrapper class is written as 0 and comes back as
     * UnknownValue.
     */
    private void writeType(DataWriter w, TypedValue tv) throws Exception {
        if (tv instanceof BytesValue) {
            w.writeInt(3);
        } else if (tv instanceof StringValue) {
            w.writeInt(2);
        } else if (tv instanceof BitValue) {
            w.writeInt(1);
        } else if (tv instanceof ObjectValue) {
            w.writeInt(4);
        } else if (tv instanceof LongValue) {
            w.writeInt(5);
        } else if (tv instanceof DoubleValue) {
            w.writeInt(6);
        } else if (tv instanceof DateValue) {
            w.writeInt(7);
        } else if (tv instanceof TimeValue) {
            w.writeInt(8);
        } else if (tv instanceof TimestampValue) {
            w.writeInt(9);
        } else {
            w.writeInt(0);
        }
    }

    /**
     * Returns an empty wrapper of the coded class; readValue then fills in the content if a
     * non-null one was written.
     */
    private TypedValue readType(DataReader r) throws Exception {
        int code = r.readInt();
        if (code == 1) {
            return new BitValue();
        } else if (code == 2) {
            return new StringValue();
        } else if (code == 3) {
            return new BytesValue();
        } else if (code == 4) {
            return new ObjectValue(null);
        } else if (code == 5) {
            return new LongValue(1L);
        } else if (code == 6) {
            return new DoubleValue(0.0);
        } else if (code == 7) {
            return new DateValue();
        } else if (code == 8) {
            return new TimeValue();
        } else if (code == 9) {
            return new TimestampValue();
        } else {
            return new UnknownValue(null);
        }
    }

    private void writeValue(DataWriter w, Datum d) throws Exception {
        // -1 marks a null value, -2 a typed value followed by its content
        if (d == null) {
            // A Java null has no logical type, so -99 fills that slot to keep the two-int shape of
            // every null entry.
            w.writeInt(-1);
            w.writeInt(-99);
            return;
        }
        if (d instanceof TypedValue) {
            TypedValue tv = (TypedValue) d;
            w.writeInt(-2);
            writeType(w, tv);
            Object raw = tv.getValue();
            // The content goes through the plain value path as a Cell with the wrapper's logical
            // type; null content becomes a null entry.
            writeValue(w, raw == null ? null : new Cell(raw, tv.getLogicalType(), false));
            return;
        }
        // A null-flagged datum keeps its logical type but writes no payload.
        if (d.isNull()) {
            w.writeInt(-1);
            w.writeInt(d.getLogicalType());
            return;
        }
        int code = d.getTypeCode();
        w.writeInt(code);
        w.writeInt(d.getLogicalType());
        Object v = d.getValue();
        if (code == ColumnType.TypeCode.BYTE.code()) {
            w.writeInt(((Byte) v).intValue());
        } else if (code == ColumnType.TypeCode.SHORT.code()) {
            w.writeInt(((Short) v).intValue());
        } else if (code == ColumnType.TypeCode.INT.code()) {
            w.writeInt(((Integer) v).intValue());
        } else if (code == ColumnType.TypeCode.UNSIGNED_BYTE.code()) {
            // Unsigned small types are widened without sign, so byte -56 is written as 200;
            // readValue casts back to the same bits.
            w.writeInt(((Byte) v).byteValue() & 255);
        } else if (code == ColumnType.TypeCode.UNSIGNED_SHORT.code()) {
            w.writeInt(((Short) v).shortValue() & 65535);
        } else if (code == ColumnType.TypeCode.LONG.code()) {
            w.writeLong(((Long) v).longValue());
        } else if (code == ColumnType.TypeCode.UNSIGNED_INT.code()) {
            // Masking keeps the 32 bits unsigned in a long, so -1 becomes 4294967295.
            w.writeLong((((Integer) v).intValue() & 4294967295L));
        } else if (code == ColumnType.TypeCode.UNSIGNED_LONG.code()) {
            w.writeLong(((Long) v).longValue());
        } else if (code == ColumnType.TypeCode.FLOAT.code()) {
            // A float widened to double converts back to the same float on read.
            w.writeDouble(((Float) v).doubleValue());
        } else if (code == ColumnType.TypeCode.DOUBLE.code()) {
            w.writeDouble(((Double) v).doubleValue());
        } else if (code == ColumnType.TypeCode.STRING.code()) {
            w.writeString((String) v);
        } else if (code == ColumnType.TypeCode.BOOLEAN.code()) {
            w.writeBoolean(((Boolean) v).booleanValue());
        } else if (code == ColumnType.TypeCode.DATETIME.code()) {
            DateTimeValue dt = (DateTimeValue) v;
            // Layout: year as short, five byte fields, nanos, offset in seconds, then the kind
            // byte.
            w.writeShort(dt.getYear());
            w.writeByte(dt.getMonth());
            w.writeByte(dt.getDay());
            w.writeByte(dt.getHour());
            w.writeByte(dt.getMinute());
            w.writeByte(dt.getSecond());
            w.writeInt(dt.getNanos());
            w.writeInt(dt.getOffsetSeconds());
            w.writeByte(dt.getKind());
        } else if (code == ColumnType.TypeCode.DECIMAL.code()) {
            BigDecimal bd = (BigDecimal) v;
            // Layout: scale, then the unscaled value as two's-complement bytes; 12.34 is scale 2
            // with the bytes of 1234.
            w.writeInt(bd.scale());
            w.writeBytes(bd.unscaledValue().toByteArray());
        } else if (code == ColumnType.TypeCode.BINARY.code()) {
            w.writeBytes((byte[]) v);
        } else if (code == ColumnType.TypeCode.RAW_TEXT.code()) {
            w.writeString(((RawText) v).toString());
        } else {
            // Unlisted codes are written as text and read back as a string Cell, so the original
            // class is not restored.
            w.writeString(v.toString());
        }
    }

    private Datum readValue(DataReader r) throws Exception {
        int code = r.readInt();
        // The second int is the logical type, or -99 for a Java null.
        if (code == -1) {
            int logicalType = r.readInt();
            return new Cell(null, logicalType, false);
        }
        if (code == -2) {
            TypedValue tv = readType(r);
            Datum raw = readValue(r);
            // The wrapper keeps whatever readType gave it when the content was null.
            if (raw != null && !raw.isNull()) {
                tv.setValue(raw.getValue());
            }
            return tv;
        }
        int logicalType = r.readInt();
        if (code == ColumnType.TypeCode.BYTE.code()) {
            return new Cell(Byte.valueOf((byte) r.readInt()), logicalType, false);
        } else if (code == ColumnType.TypeCode.SHORT.code()) {
            return new Cell(Short.valueOf((short) r.readInt()), logicalType, false);
        } else if (code == ColumnType.TypeCode.INT.code()) {
            return new Cell(Integer.valueOf(r.readInt()), logicalType, false);
        } else if (code == ColumnType.TypeCode.LONG.code()) {
            return new Cell(Long.valueOf(r.readLong()), logicalType, false);
        } else if (code == ColumnType.TypeCode.FLOAT.code()) {
            return new Cell(Float.valueOf((float) r.readDouble()), logicalType, false);
        } else if (code == ColumnType.TypeCode.DOUBLE.code()) {
            return new Cell(Double.valueOf(r.readDouble()), logicalType, false);
        } else if (code == ColumnType.TypeCode.STRING.code()) {
            return new Cell(r.readString(), logicalType, false);
        } else if (code == ColumnType.TypeCode.BOOLEAN.code()) {
            return new Cell(Boolean.valueOf(r.readBoolean()), logicalType, false);
        } else if (code == ColumnType.TypeCode.DATETIME.code()) {
            int y = r.readShort();
            int mo = r.readByte();
            int d = r.readByte();
            int hh = r.readByte();
            int mm = r.readByte();
            int ss = r.readByte();
            int ns = r.readInt();
            int offset = r.readInt();
            // Truncating division keeps the sign on each part: 19800 gives 5, 30, 0 and -12600
            // gives -3, -30, 0.
            int offH = offset / 3600;
            int offM = (offset % 3600) / 60;
            int offS = offset % 60;
            int dtType = r.readByte();
            DateTimeValue dt;
            // Kind 1 builds a date only; the time fields were still read to keep the stream
            // aligned.
            if (dtType == 1) {
                dt = new DateTimeValue(y, mo, d);
            } else {
                // Nanos split into milliseconds and the rest: 123456789 gives 123 and 456789.
                dt = new DateTimeValue(y, mo, d, hh, mm, ss, ns / 1000000);
                dt.setExtraNanos(ns % 1000000);
            }
            dt.setOffset(offH, offM, offS);
            dt.setKind(dtType);
            return new Cell(dt, logicalType, false);
        } else if (code == ColumnType.TypeCode.DECIMAL.code()) {
            int scale = r.readInt();
            return new Cell(new BigDecimal(new BigInteger(r.readBytes()), scale), logicalType, false);
        } else if (code == ColumnType.TypeCode.BINARY.code()) {
            return new Cell(r.readBytes(), logicalType, false);
        } else if (code == ColumnType.TypeCode.RAW_TEXT.code()) {
            return new Cell(RawText.parse(r.readString()), logicalType, false);
        } else if (code == ColumnType.TypeCode.UNSIGNED_BYTE.code()) {
            // Unsigned codes rebuild the signed boxes from the widened values by keeping their low
            // bits.
            return new Cell(Byte.valueOf((byte) r.readInt()), logicalType, false);
        } else if (code == ColumnType.TypeCode.UNSIGNED_SHORT.code()) {
            return new Cell(Short.valueOf((short) r.readInt()), logicalType, false);
        } else if (code == ColumnType.TypeCode.UNSIGNED_INT.code()) {
            return new Cell(Integer.valueOf((int) r.readLong()), logicalType, false);
        } else if (code == ColumnType.TypeCode.UNSIGNED_LONG.code()) {
            return new Cell(Long.valueOf(r.readLong()), logicalType, false);
        } else {
            // Reads the text written by writeValue's last branch.
            return new Cell(r.readString(), logicalType, false);
        }
    }
}
