/*
 * Reads and writes the frames of a binary wire protocol. Each frame has a header of version,
 * flags, stream id, opcode and a four-byte body length, followed by a body of length-prefixed
 * strings, byte blocks, maps and typed values. For writing, writeHeader puts a zero length in the
 * header, the caller writes the body, and patchBodyLength then fills in the real length, so those
 * calls must come in that order with the same version. For reading, readMessage reads the header,
 * skips the flagged sections and builds a response object for the opcode. The rest of the class
 * maps type codes to type names and to JDBC types.
 */
package PelleRa;

import java.nio.charset.Charset;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class DataTypeUtil {

    public static Charset ASCII_CHARSET = Charset.forName("ascii");
    public static Charset UTF_16LE_CHARSET = Charset.forName("UTF-16LE");
    public static Charset UTF_8_CHARSET = Charset.forName("UTF-8");

    
    /**
     * From version 3 the stream id takes two bytes instead of one, so the header grows from 8 to 9
     * bytes; for example version 4 gives 9 and version 2 gives 8.
     */
    public static int frameHeaderLength(final byte bVer) {
        if (bVer >= 3) {
            return 9;
        } else {
            return 8;
        }
    }

    public static Frame readFrameHeader(FrameReader reader) throws Exception {
        // Only the low seven bits count as the version, so a byte of 0x84 reads as version 4.
        byte version = (byte)(0x7f & reader.readByte());
        byte[] headerData = new byte[DataTypeUtil.frameHeaderLength(version) - 1];
        
        final byte flags = (byte)reader.readByte();
        short streamId;
        // The stream id width follows the version in the same way as in writeHeader, one byte
        // before version 3 and two bytes from version 3 on.
        if (version >= 3) {
            streamId = (short)reader.readShort();
        } else {
            streamId = (short)reader.readByte();
        }
        final byte opcode = (byte)reader.readByte();
        // The body length is only recorded in the Frame; the response constructors read the body
        // from the same reader.
        final int len = reader.readInt();
        
        return new Frame(version, flags, streamId, opcode, len);
    }

    /**
     * Reads one frame header, consumes the optional flag sections in the order the protocol puts
     * them (warnings before the custom payload), then builds the response for the opcode.
     */
    public static Response readMessage(FrameReader reader, final List<String> warnings) throws Exception {
                
        Frame frame = DataTypeUtil.readFrameHeader(reader);
        Response msg = null;
        
        // Compression (0x01) and tracing (0x02) stop the read before any body byte is consumed.
        if((frame.getFlags() & 0x01) != 0) {
            throw Messages.dataSourceError("Unsupported Flag: {0}.", "COMPRESSION");
        }
        
        if((frame.getFlags() & 0x02) != 0) {
            throw Messages.dataSourceError("Unsupported Flag: {0}.", "TRACING");
        }
        
        if((frame.getFlags() & 0x08) != 0) {
            List<String> warns = DataTypeUtil.readStringList(reader);
            // The caller's list must be non-null whenever the warning flag is set and warnings
            // arrive; an empty warning list adds nothing.
            if (warns.size() > 0) {
                warnings.addAll(warns);
            }
        }
        
        if((frame.getFlags() & 0x04) != 0) {
            // The payload map is read only so that the reader moves past it before the opcode
            // body.
            DataTypeUtil.readBytesMap(reader); //forget the custom payload
        }
        
        // Each supported opcode gets its own response class, which reads the rest of the body; any
        // other opcode throws and leaves the body unread.
        switch (frame.getOpcode())
        {
            case 0:
                msg = new ErrorResponse(frame, reader);
                break;
            case 2:
                msg = new ReadyResponse(frame, reader);
                break;
            case 3:
               msg = new AuthenticateResponse(frame, reader);
                break;
            case 8:
                msg = new ResultMessage(frame, reader);
                break;
            case 12:
               msg = new SchemaChangeReader(frame, reader);
                break;
            case 14:
                msg = new AuthChallengeResponse(frame, reader);
                break;
            case 16:
                msg = new AuthSuccessResponse(frame, reader);
                break;
            default:
                throw Messages.dataSourceError("The OpCode '{0}' is not supported.", frame.getOpcode());
        }
        
        return msg;
    }
    
    public static String readString(FrameReader reader) throws Exception {
        // A string is a short length followed by that many UTF-8 bytes.
        return reader.readString(reader.readShort(), UTF_8_CHARSET);
    }

    public static List<String> readStringList(FrameReader reader) throws Exception {
        // The list starts with a short count; a count of zero or less gives an empty list.
        final int n = reader.readShort();
        final List<String> l = new ArrayList<String>();
        for (int i = 0; i < n; ++i) {
            l.add(DataTypeUtil.readString(reader));
        }
        return l;
    }

    public static byte[] readBytes(FrameReader reader) throws Exception {
        final int len = reader.readInt();
        // A negative int length stands for null, which is how a null block differs from an empty
        // one of length 0.
        if (len < 0) {
            return null;
        } else {
            return reader.readBytes(len);
        }
    }

    public static byte[] readShortBytes(FrameReader reader) throws Exception {
        // Same as readBytes, but the length prefix is a short.
        final int len = reader.readShort();
        if (len < 0) {
            return null;
        } else {
            return reader.readBytes(len);
        }
    }

    public static TypeNode readOption(FrameReader reader, final int bIgnoreName) throws Exception {
        // Only the custom type (0) and the collection, UDT and tuple codes carry extra type data.
        // Custom reads a class name, list (0x20) and set (0x22) read one element type, map (0x21)
        // reads key and value types, UDT reads its fields, and tuple (0x31) reads its own count.
        // Every other code returns null.
        if (bIgnoreName == 0) {
            String str = DataTypeUtil.readString(reader);
            return new TypeNode(str);
        } else if (bIgnoreName == 0x20 || bIgnoreName == 0x22) {
            return DataTypeUtil.readCollectionType(reader, 1);
        } else if (bIgnoreName == 0x21) {
            return DataTypeUtil.readCollectionType(reader, 2);
        } else if (bIgnoreName == 0x30) {
            return DataTypeUtil.readUdtType(reader);
        } else if (bIgnoreName == 0x31) {
            return DataTypeUtil.readCollectionType(reader, -1);
        }
        return null;
    }

    public static Hashtable<String, byte[]> readBytesMap(FrameReader reader) throws Exception {
        // A negative count gives null instead of an empty table.
        final int n = reader.readShort();
        if (n < 0) {
            return null;
        }

        final Hashtable<String, byte[]> hashTable = new Hashtable<String, byte[]>();
        for (int i = 0; i < n; ++i) {
            final String key = DataTypeUtil.readString(reader);
            final byte[] value = DataTypeUtil.readBytes(reader);
            // If a key repeats, the later value replaces the earlier one.
            hashTable.put(key, value);
        }
        return hashTable;
    }

    
    public static void writeHeader(FrameWriter writer, byte bVer, byte bFlags, short sStreamId, byte bOpCode) throws Exception {
        byte[] buffer;
        // Multi-byte fields are big-endian. The four length bytes stay zero until patchBodyLength
        // rewrites them once the body has been written.
        if (bVer >= 3) {
            buffer = new byte[9];

            buffer[0] = bVer;
            buffer[1] = bFlags;
            buffer[2] = (byte)(255 & (sStreamId >>> 8));
            buffer[3] = (byte)(255 & sStreamId);
            buffer[4] = bOpCode;
            buffer[5] = 0;
            buffer[6] = 0;
            buffer[7] = 0;
            buffer[8] = 0;
        } else {
            buffer = new byte[8];

            buffer[0] = bVer;
            buffer[1] = bFlags;
            // Before version 3 only the low byte of the stream id is kept, so 0x0102 is written as
            // 0x02.
            buffer[2] = (byte)(255 & sStreamId);
            buffer[3] = bOpCode;
            buffer[4] = 0;
            buffer[5] = 0;
            buffer[6] = 0;
            buffer[7] = 0;
        }
        writer.write(buffer);
    }
    
    
    public static void writeShortString(FrameWriter writer, final String str) throws Exception {
        // The short prefix counts encoded UTF-8 bytes, not characters; "é" has a prefix of 2.
        byte[] bytes = FrameWriter.encode(str, UTF_8_CHARSET);
        writer.writeShort((short)bytes.length);
        writer.write(bytes);
    }

    /**
     * Same as writeShortString, but with an int length prefix.
     */
    public static void writeLongString(FrameWriter writer, final String str) throws Exception {
        byte[] bytes = FrameWriter.encode(str, UTF_8_CHARSET);
        writer.writeInt(bytes.length);
        writer.write(bytes);
    }

    public static void writeBytes(FrameWriter writer, byte[] bytes) throws Exception {
        int len = -1;

        // Null is written as length -1 with no bytes and an empty array as length 0 with no bytes,
        // which matches what readBytes returns for each.
        if (bytes == null) {
            len = -1;
        } else if (bytes.length == 0) {
            len = 0;
        } else {
            len = bytes.length;
        }

        writer.writeInt(len);

        if (len > 0) {
            writer.write(bytes);
        }
    }

    /**
     * Every value is written as an int length followed by its bytes. Length -2 marks an unset
     * value and -1 marks null, and unset is checked first. The casts need the Java types that
     * toBoundValue produces, so a Long passed for int code 9, for example, throws
     * ClassCastException. An unknown type code throws.
     */
    public static void writeValue(FrameWriter writer, final int bTypeCode, Object value) throws Exception {
        
        if (value instanceof UnsetValue) {
                writer.writeInt(-2);
        } else {
            if (null == value) {
                writer.writeInt(-1);
            } else {
                byte[] bytes = new byte[0];
                
                if (1 == bTypeCode) {
                    // Type code 1 is encoded as US-ASCII, while code 13 below is encoded as UTF-8.
                    bytes = TextUtil.toBytes(value.toString(), "US-ASCII");
                    writer.writeInt(bytes.length);
                    writer.write(bytes);
                } else if (2 == bTypeCode || 5 == bTypeCode || 18 == bTypeCode) {
                    // Bigint, counter, and time (nanoseconds since midnight): eight bytes.
                    writer.writeInt(8);
                    writer.writeLong(((Long)value).longValue());
                } else if (3 == bTypeCode) {
                    bytes = (byte[])value;
                    writer.writeInt(bytes.length);
                    writer.write(bytes);
                } else if (4 == bTypeCode) {
                    // A boolean takes one byte, 1 for true and 0 for false.
                    if ((Boolean)value) {
                        bytes = new byte[]{1};
                    } else {
                        bytes = new byte[]{0};
                    }
                    writer.writeInt(1);
                    writer.write(bytes);
                } else if (13 == bTypeCode) {
                    bytes = TextUtil.toBytes(value.toString(), "utf-8");
                    writer.writeInt(bytes.length);
                    writer.write(bytes);
                } else if (19 == bTypeCode) {
                    writer.writeInt(2);
                    // Smallint is written as a length of 2 and then the value as a short; tinyint
                    // below is written as a length of 1 and one byte.
                    writer.writeShort(((Integer)value).intValue());
                }
                else if (20 == bTypeCode) {
                    writer.writeInt(1);
                    writer.writeByte(((Integer)value).intValue());
                }
                else if (9 == bTypeCode || 17 == bTypeCode) {
                    // Int, and date: days since the epoch shifted by 2^31, the value ResultMessage
                    // reads.
                    writer.writeInt(4);
                    writer.writeInt(((Integer)value).intValue());
                } else if (6 == bTypeCode) {
                    // Decimal: the scale, then the unscaled value's two's-complement bytes.
                    java.math.BigDecimal decimal = (java.math.BigDecimal)value;
                    // For 12.34 the unscaled value is 1234, which is bytes 0x04 0xD2, and the
                    // scale is 2, so the length is 4 + 2 = 6.
                    bytes = decimal.unscaledValue().toByteArray();
                    writer.writeInt(4 + bytes.length);
                    writer.writeInt(decimal.scale());
                    writer.write(bytes);
                } else if (7 == bTypeCode) {
                    writer.writeInt(8);
                    // Doubles and floats are written as their raw IEEE 754 bits, eight and four
                    // bytes.
                    writer.writeLong(Double.doubleToLongBits(((Double)value).doubleValue()));
                } else if (8 == bTypeCode) {
                    writer.writeInt(4);
                    writer.writeInt(Float.floatToIntBits(((Float)value).floatValue()));
                } else if (11 == bTypeCode) {
                    // Timestamps are milliseconds since the epoch, from a Date or a Long.
                    writer.writeInt(8);
                    // Any value other than a Date or a Long fails the cast.
                    writer.writeLong(value instanceof java.util.Date
                            ? ((java.util.Date)value).getTime() : ((Long)value).longValue());
                } else if (12 == bTypeCode || 15 == bTypeCode) {
                    // A UUID object is used as it is, and any other value is parsed from its
                    // string form. Both give 16 bytes, most significant half first.
                    java.util.UUID uuid = value instanceof java.util.UUID
                            ? (java.util.UUID)value : java.util.UUID.fromString(value.toString());
                    writer.writeInt(16);
                    writer.writeLong(uuid.getMostSignificantBits());
                    writer.writeLong(uuid.getLeastSignificantBits());
                } else if (14 == bTypeCode) {
                    // The varint is parsed from the value's string form; 255 gives the
                    // two's-complement bytes 0x00 0xFF, length 2, because of the sign byte.
                    bytes = new java.math.BigInteger(value.toString()).toByteArray();
                    writer.writeInt(bytes.length);
                    writer.write(bytes);
                } else if (16 == bTypeCode) {
                    // An IPv4 literal gives 4 bytes and an IPv6 literal 16. A host name is
                    // resolved first.
                    bytes = java.net.InetAddress.getByName(value.toString()).getAddress();
                    writer.writeInt(bytes.length);
                    writer.write(bytes);
                } else {
                    throw Messages.dataSourceError("Unsupported type code: {0}.", bTypeCode);
                }
            }
        }
    }

    /**
     * A bound value as writeValue takes it for the type code: whole numbers as an Integer (int,
     * smallint, tinyint) or a Long (bigint, counter), a java.sql.Date as days since the epoch
     * shifted by 2^31, a java.sql.Time as nanoseconds since midnight; other values as they are.
     */
    public static Object toBoundValue(int bTypeCode, Object value) {
        // Epoch day 0 minus Integer.MIN_VALUE is 2147483648, which the int cast turns into
        // 0x80000000; day 1 becomes 0x80000001.
        if (value instanceof java.sql.Date && 17 == bTypeCode)
            return (int) (((java.sql.Date) value).toLocalDate().toEpochDay() - Integer.MIN_VALUE);
        if (value instanceof java.sql.Time && 18 == bTypeCode)
            return ((java.sql.Time) value).toLocalTime().toNanoOfDay();
        if (value instanceof Number && (9 == bTypeCode || 19 == bTypeCode || 20 == bTypeCode))
            return ((Number) value).intValue();
        if (value instanceof Number && (2 == bTypeCode || 5 == bTypeCode))
            return ((Number) value).longValue();
        // Strings, BigDecimals, UUIDs, byte arrays and other types pass through unchanged.
        return value;
    }

    public static void writeStringMap(FrameWriter writer, Hashtable<String, String> map) throws Exception {
        // The map starts with a short entry count followed by key/value short strings, in whatever
        // order the Hashtable enumerates its keys.
        writer.writeShort(map.size());

        final Enumeration<String> keys = map.keys();
        while (keys.hasMoreElements()) {
            final String key = keys.nextElement();
            final String value = map.get(key);
            DataTypeUtil.writeShortString(writer, key);
            DataTypeUtil.writeShortString(writer, value);
        }
    }

    public static void writeStringList(FrameWriter writer, List<String> list) throws Exception {
        // A short count followed by each element as a short string.
        writer.writeShort(list.size());

        for (final String str : list) {
            DataTypeUtil.writeShortString(writer, str);
        }
    }

    public static byte[] patchBodyLength(FrameWriter writer, byte bVer) throws Exception {
        // The writer must already hold a header from writeHeader with the same version, because
        // the length is written at a fixed offset after that header.
        byte[] data = writer.toByteArray();
        
        int bodyOffset = 0;
        int lengthOffset = 0;
        if (bVer >= 3) {
            bodyOffset = 9;
            lengthOffset = 5;
        } else {
            bodyOffset = 8;
            lengthOffset = 4;
        }
        
        // For version 4 and 29 bytes in all, the body is 29 - 9 = 20 bytes, so offsets 5 to 8
        // become 00 00 00 14, big-endian.
        int len = data.length - bodyOffset;

        data[lengthOffset] = (byte)(255 & len >>> 24);
        data[(lengthOffset + 1)] = (byte)(255 & len >>> 16);
        data[(lengthOffset + 2)] = (byte)(255 & len >>> 8);
        data[(lengthOffset + 3)] = (byte)(255 & len);

        return data;
    }
    
    public static String typeCodeToName(int bTypeCode) {
        // Some codes share a name, so typeNameToCode does not always give the same code back: 0x01
        // returns as 0x0D, 0x08 as 0x07 and 0x13 as 0x09. Unknown codes are named "string".
        switch (bTypeCode) {
            case 0x00: //custom <className>
                return "cassandra:Custom";

            case 0x01: //string UTF-8
                return "string";

            case 0x02: //long
                return "long";

            case 0x03: //binary
                return "binary";

            case 0x04: //boolean bytes
                return "boolean";

            case 0x05: //counter
                return "cassandra:Counter";

            case 0x06: //decimal string
                return "decimal";

            case 0x07: //double
                return "double";   

            case 0x08: //float
                return "double";

            case 0x09: //int
                return "int";

            case 0x0B: //timestamp
                return "datetime";

            case 0x0C: //uuid
                return "cassandra:Uuid";

            case 0x0D: //varchar string UTF-8
                return "string";

            case 0x0E: //varint string
                return "cassandra:Varint";

            case 0x0F: //timeuuid
                return "cassandra:Timeuuid";

            case 0x10: //inet
                return "cassandra:Inet";

            case 0x11: //date
                return "date";
             
            case 0x12: //time
                return "time";
                
            case 0x13: //smallint
                return "int";    
                
            case 0x14: //tinyint
                return "tinyint";
                
            case 0x20: //list <element Type>
                return "cassandra:List";

            case 0x21: //map <key Type><value Type>
                return "cassandra:Map";

            case 0x22: //set <element Type>
                return "cassandra:Set";

            case 0x30: //UDT <ks><udtName><n><name_1><type_1>...<name_n><type_n>
                return "cassandra:UDT";

            case 0x31: //Tuple <n><type_1>...<type_n>
                return "cassandra:Tuple";

            default:
                return "string";
        }
    }

    public static int typeNameToCode(String name) {
        // Names are matched with TextUtil.isSame, in the order listed. Any name not listed gives
        // 0x0D, the same code as "string".
        if (TextUtil.isSame("cassandra:Custom", name)) {
            return 0;
        } else if (TextUtil.isSame("string", name)) {
            return 0x0D;
        } else if (TextUtil.isSame("long", name)) {
            return 0x02;
        } else if (TextUtil.isSame("binary", name)) {
            return 0x03;
        } else if (TextUtil.isSame("boolean", name)) {
            return 0x04;
        } else if (TextUtil.isSame("cassandra:Counter", name)) {
            return 0x05;
        } else if (TextUtil.isSame("decimal", name)) {
            return 0x06;
        } else if (TextUtil.isSame("double", name)) {
            return 0x07;
        } else if (TextUtil.isSame("int", name)) {
            return 0x09;
        } else if (TextUtil.isSame("tinyint", name)) {
            return 0x14;
        } else if (TextUtil.isSame("datetime", name)) {
            return 0x0B;
        } else if (TextUtil.isSame("cassandra:Uuid", name)) {
            return 0x0C;
        } else if (TextUtil.isSame("cassandra:Timeuuid", name)) {
            return 0x0F;
        } else if (TextUtil.isSame("date", name)) {
            return 0x11;
        } else if (TextUtil.isSame("time", name)) {
            return 0x12;
        } else if (TextUtil.isSame("cassandra:Inet", name)) {
            return 0x10;
        } else if (TextUtil.isSame("cassandra:List", name)) {
            return 0x20;
        } else if (TextUtil.isSame("cassandra:Map", name)) {
            return 0x21;
        } else if (TextUtil.isSame("cassandra:Set", name)) {
            return 0x22;
        } else if (TextUtil.isSame("cassandra:UDT", name)) {
            return 0x30;
        } else if (TextUtil.isSame("cassandra:Tuple", name)) {
            return 0x31;    
        } else {
            return 0x0D;
        }
    }

    public static int toJdbcType(int bTypeCode) {
        // Collections, UDTs, tuples, inet and custom types are reported as VARCHAR, varint as
        // BIGINT and the uuid codes as CHAR. Any code not listed falls through to VARCHAR.
        switch (bTypeCode) {
            case 0x00: //custom <className>
            case 0x01: //string UTF-8
            case 0x0D: //varchar string UTF-8
            case 0x20: //list <element Type>
            case 0x21: //map <key Type><value Type>
            case 0x22: //set <element Type>
            case 0x10: //InetAddress
            case 0x30: //UDT <ks><udtName><n><name_1><type_1>...<name_n><type_n>
            case 0x31: //Tuple <n><type_1>...<type_n>
                 return Types.VARCHAR;
                 
            case 0x0E: //varint string
                return Types.BIGINT;
            
            case 0x0C: //uuid
            case 0x0F: //timeuuid
                return Types.CHAR;

            case 0x04: //boolean bytes
                return Types.BOOLEAN;
            case 0x14: //Tinyint
                return Types.TINYINT;
            case 0x06: //decimal
                return Types.DECIMAL;
            case 0x02: //long
            case 0x05: //counter
                return Types.BIGINT;
            case 0x03: //binary
                return Types.BINARY;
            case 0x07: //double
                return Types.DOUBLE;
            case 0x08: //float
                return Types.FLOAT;
            case 0x09: //int
                return Types.INTEGER;
            case 0x0B: //timestamp
                return Types.TIMESTAMP;
            case 0x11: //date
                return Types.DATE;
            case 0x12: //time
                return Types.TIME;
            case 0x13: //smallint
                return Types.SMALLINT;
        }
        
        return Types.VARCHAR;
    }
    
    // Reads a UDT type description: keyspace, type name and its named, typed fields
    private static TypeNode readUdtType(FrameReader reader) throws Exception {
        String ksName = DataTypeUtil.readString(reader);
        String udtName = DataTypeUtil.readString(reader);
        // The field count is a short, and each field is its name, then its type id, then any
        // nested type data for that id.
        final int size = reader.readShort();
        final String[] arrFieldName = new String[size];
        final int[] arrFieldTypeId = new int[size];
        final TypeNode[] arrFieldType = new TypeNode[size];

        for (int i = 0; i < size; ++i) {
            arrFieldName[i] = DataTypeUtil.readString(reader);
            arrFieldTypeId[i] = reader.readShort();
            // Field types can nest, so this recursion through readOption reads nested collections
            // or UDTs in full before the next field.
            arrFieldType[i] = DataTypeUtil.readOption(reader, arrFieldTypeId[i]);
        }

        return new TypeNode(ksName, udtName, arrFieldTypeId, arrFieldType, arrFieldName);
    }
    
    // A field count of -1 means the count is read from the frame first
    private static TypeNode readCollectionType(FrameReader reader, int fieldCount) throws Exception {

        // A list or set passes 1 and a map passes 2 (key type, then value type). A tuple passes
        // -1, so its element count is read here.
        if (fieldCount == -1) {
            fieldCount = reader.readShort();
        }

        final int[] arrFieldTypeId = new int[fieldCount];
        final TypeNode[] arrFieldType = new TypeNode[fieldCount];

        for (int i = 0; i < fieldCount; ++i) {
            arrFieldTypeId[i] = reader.readShort();
            arrFieldType[i] = DataTypeUtil.readOption(reader, arrFieldTypeId[i]);
        }

        // Null keyspace, type name and field names tell collection and tuple nodes apart from UDT
        // nodes.
        return new TypeNode(null, null, arrFieldTypeId, arrFieldType, null);
    }
}
