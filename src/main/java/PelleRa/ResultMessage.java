/*
 * Builds a response from a frame by reading its body during construction: an int kind picks the
 * reader for that kind, which fills the column specs, the prepared id, the keyspace or the schema
 * change. Row results are not read up front; only metadata and the row count are, and each
 * advanceRow pulls the next row from the same FrameReader into the shared rowValues array. Values
 * become Java objects through a recursive decoder keyed on the column type code, with collection
 * element prefixes sized by the frame version.
 */
package PelleRa;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

/**
 * Parses server RESULT responses for the supported kinds: VOID,
 * ROWS (the common SELECT reply), SET_KEYSPACE, PREPARED (for prepared
 * statements) and SCHEMA_CHANGE (for DDL). Row values are decoded into
 * {@link #rowValues} using {@link #decodeValue(byte, byte[], int, TypeNode)}.
 */
public class ResultMessage extends Response {
	/**
	 * Holds 1 to 5 once readBody succeeds; getRowCount and advanceRow treat only 2 as a row
	 * result.
	 */
	private int kind;
	private String keyspace;
	private byte[] pagingState;
	private ColumnDefinition[] columns;
	private int rowCount;
	/**
	 * Starts at -1, so the first advanceRow moves to row 0.
	 */
	private int rowIndex;
	/**
	 * One slot per column, overwritten by every advanceRow, so a caller must copy values it needs
	 * before advancing again.
	 */
	private Object[] rowValues;
	/**
	 * Row reads continue from wherever metadata parsing left this reader, so rows can only be
	 * consumed in order.
	 */
	private FrameReader frameReader;
	private SchemaChange schemaChange;
	private Object rowLock = new Object();
	private byte[] preparedId;
	
	public ResultMessage(Frame frame, FrameReader r) throws Exception {
		super(frame, r);
		this.frameReader = r;
		readBody(frame);
	}
	
	public String getKeyspace() {
		return keyspace;
	}

	public ColumnDefinition[] getColumns() {
		return columns;
	}

	public byte[] getPreparedId() {
		return preparedId;
	}

	public SchemaChange getSchemaChange() {
		return schemaChange;
	}

	/**
	 * Random access is never offered; rows come only through advanceRow.
	 */
	public boolean hasRowAt(int index) {
		// This implementation uses stream mode based cursor.
		return false;
	}
	
	public int getRowCount() {
		return this.kind == 2 ? this.rowCount : 0;
	}
	
	public boolean advanceRow() throws Exception {
		if (this.kind != 2)
			throw Messages.dataSourceError("The stream mode is not supported in the response type: {0}.", this.kind);
		
		synchronized (this.rowLock) {
			// For rowCount 2, successive calls return true, true, then false; the index keeps
			// rising past the end but no further bytes are read.
			if (++this.rowIndex < this.rowCount) {
				readRowValues(this.frameReader);
				return true;
			}
			
			return false;
		}
	}
	
	public Object[] getRowValues() {
		return this.rowValues;
	}
	
	public boolean hasPagingState() {
		return this.pagingState != null;
	}
	
	public byte[] getPagingState() {
		return this.pagingState;
	}
	
	private void readBody(Frame frame) throws Exception {
		this.rowCount = 0;
		// Reset before the kind is read, so a non-row response reports zero rows and advanceRow
		// starts from -1.
		this.rowIndex = -1;

		this.kind = this.frameReader.readInt();
		
		if (this.kind == 1) {
			// VOID: no body
		}
		else if (this.kind == 2) {
			readRows(this.frameReader);
		}
		else if (this.kind == 3) {
			readKeyspace(this.frameReader);
		}
		else if (this.kind == 4) {
			readPrepared(this.frameReader);
		}
		else if (this.kind == 5) {
			readSchemaChange(this.frameReader);
		}
		else
			throw Messages.dataSourceError("Unknown response type: {0}.", this.kind);
	}
	
	private void readSchemaChange(FrameReader r) throws Exception {
		this.schemaChange = SchemaChangeReader.read(this.frame, r);
	}

	private void readKeyspace(FrameReader r) throws Exception {
		this.keyspace = DataTypeUtil.readString(r);
	}
	
	private void readPrepared(FrameReader r) throws Exception {
		// The prepared id is a short length followed by that many bytes.
		int midLength = r.readShort();
		this.preparedId = r.readBytes(midLength);

		this.columns = readPreparedMetadata(r);
		this.rowValues = new Object[this.columns.length];
	}
	
	private void readRows(FrameReader r) throws Exception {
		this.columns = readRowsMetadata(r);
		this.rowValues = new Object[this.columns.length];
		
		// Only the count is read here; the row bytes are left in the reader for advanceRow.
		this.rowCount = r.readInt();
	}
	
	private ColumnDefinition[] readRowsMetadata(FrameReader r) throws Exception {
		this.pagingState = null;

		int flags = r.readInt();
		int columnCount = r.readInt();
		
		// The paging state comes before the column specs, so it is read first even when the 0x0004
		// bit then reports no metadata.
		if ((flags & 0x0002) > 0)
			this.pagingState = DataTypeUtil.readBytes(r);
		
		if ((flags & 0x0004) > 0) {
			// With no column specs, rowValues is empty and each advanceRow reads nothing for the
			// row.
			return new ColumnDefinition[0];
		}
		else {
			String currentKs = null;
			String currentTable = null;
			
			// With 0x0001 set, one keyspace and table pair precedes all columns and is shared;
			// otherwise each column carries its own pair. For flags 3, the stream holds the paging
			// state, one pair, then a name and type per column.
			if ((flags & 0x0001) > 0) {
				currentKs = DataTypeUtil.readString(r);
				currentTable = DataTypeUtil.readString(r);
			}
			
			List l = new ArrayList();
			
			for (int i = 0; i < columnCount; i++) {
				String ks2;
				String table2;
				
				if ((flags & 0x0001) > 0) {
					ks2 = currentKs;
					table2 = currentTable;
				}
				else {
					ks2 = DataTypeUtil.readString(r);
					table2 = DataTypeUtil.readString(r);
				}
				
				String name = DataTypeUtil.readString(r);
				
				int opt = r.readShort();
				
				TypeNode node = DataTypeUtil.readOption(r, opt);
				
				l.add(new ColumnDefinition(ks2, table2, name, opt, null, node));
			}
			
			return (ColumnDefinition[])l.toArray(new ColumnDefinition[l.size()]);
		}		
	}
	
	private ColumnDefinition[] readPreparedMetadata(FrameReader r) throws Exception {
		int flags = r.readInt();

		int columnCount = r.readInt();

		// The count and the short key indexes must be consumed to reach the flag-dependent
		// keyspace and table fields that follow.
		int redusedIndexes = r.readInt();
		int[] pkIndexes = new int[redusedIndexes];
		
		for (int i = 0; i < pkIndexes.length; i++)
			pkIndexes[i] = r.readShort();
		
		String currentKs = null;
		String currentTable = null;
		
		if ((flags & 0x0001) > 0) {
			currentKs = DataTypeUtil.readString(r);
			currentTable = DataTypeUtil.readString(r);
		}
		
		List l = new ArrayList();
		
		for (int i = 0; i < columnCount; i++) {
			String ks2;
			String table2;
			
			if ((flags & 0x0001) > 0) {
				ks2 = currentKs;
				table2 = currentTable;
			}
			else {
				ks2 = DataTypeUtil.readString(r);
				table2 = DataTypeUtil.readString(r);
			}
			
			String name = DataTypeUtil.readString(r);
			
			int opt = r.readShort();
			TypeNode node = DataTypeUtil.readOption(r, opt);
			
			l.add(new ColumnDefinition(ks2, table2, name, opt, null, node));
		}
		
		return (ColumnDefinition[])l.toArray(new ColumnDefinition[l.size()]);
	}
	
	private void readRowValues(FrameReader r) throws Exception {
		byte version = this.frame.getVersion();
		
		for (int i = 0; i < this.rowValues.length; i++) {
			ColumnDefinition spec = this.columns[i];
			
			// A negative length means a null value with no bytes following.
			int length = r.readInt();
			if (length < 0) {
				this.rowValues[i] = null;
			}
			else {
				// An empty value becomes null except for codes 13, 1 and 3 (varchar, ascii, blob),
				// where it decodes to an empty string or an empty array.
				if (length == 0 && spec.getTypeCode() != 13 && spec.getTypeCode() != 1 && spec.getTypeCode() != 3) {
					this.rowValues[i] = null;
				}
				else {
					byte[] bytes = r.readBytes(length);
					
					this.rowValues[i] = ResultMessage.decodeValue(version,
							bytes, 
							spec.getTypeCode(),
							spec.getTypeNode());
				}
			}			
		}
	}
	
	/**
	 * Dispatches on the type code; collections, user types and tuples recurse into their element
	 * bytes using the subtype codes in node, with the protocol version deciding prefix widths.
	 */
	private static Object decodeValue(byte version,
			byte[] bytes,
			int opt,
			TypeNode node) throws Exception {
		
		switch (opt) {
		case 0: // custom
			// Among custom types only the duration class is decoded, into its formatted text; any
			// other class name is rejected.
			if (ConfigUtil.matchesType(node.className(), "org.apache.cassandra.db.marshal.DurationType"))
				return Duration.parse(bytes).format();
			
			throw Messages.dataSourceError("Unsupported type code: {0}.", opt);
			
		case 1: // ascii
			return FrameReader.decodeString(bytes, 0, bytes.length, DataTypeUtil.ASCII_CHARSET);
			
		case 2: // bigint
		case 5: // counter
			return decodeLong(bytes);
			
		case 3: // blob
			byte[] copy = new byte[bytes.length];
			System.arraycopy(bytes, 0, copy, 0, bytes.length);	
			return copy;
			
		case 4: // boolean
			// Only a first byte of exactly 1 yields true; any other value yields false.
			return bytes[0] == 1;
			
		case 6: // decimal
			// The first 4 bytes hold the scale and the rest the unscaled value; for 6 bytes, scale
			// comes from bytes 0 to 3 and a 2-byte copy goes to decodeDecimal.
			int scale = FrameReader.decodeInt(bytes, 0);
			byte[] copy2 = new byte[bytes.length - 4];
			System.arraycopy(bytes, 4, copy2, 0, bytes.length - 4);
			return FrameReader.decodeDecimal(copy2, scale);
			
		case 7: // double
			return FrameReader.decodeDouble(bytes);
			
		case 8: // float
			return FrameReader.decodeFloat(bytes);
			
		case 9: // int
			return FrameReader.decodeInt(bytes, 0);
			
		case 11: // timestamp
			return decodeLong(bytes);
			
		case 12: // uuid
		case 15: // timeuuid
			return decodeUuid(bytes);
			
		case 13: // varchar
			return FrameReader.decodeString(bytes, 0, bytes.length, DataTypeUtil.UTF_8_CHARSET);
			
		case 14: // varint
			// Big-endian two's complement, returned as decimal text: the single byte 0xFF gives
			// "-1".
			return new BigInteger(bytes).toString();
			
		case 16: // inet
			// 4 bytes for IPv4, 16 for IPv6.
			return java.net.InetAddress.getByAddress(bytes).getHostAddress();
			
		case 17: // date
			// Assembled big-endian into a raw 32-bit int with no calendar conversion.
			return ((0xff & bytes[0]) << 24) | ((0xff & bytes[1]) << 16) | ((0xff & bytes[2]) << 8) | (0xff & bytes[3]);
			
		case 18: // time
			// Integer division truncates: 3,600,000,000,000 ticks give 3,600,000.
			long ticks = decodeLong(bytes);
			// in millisecond
			return (int)(ticks / 1000000);
				
		case 19: // smallint
			// Big-endian signed 16-bit: bytes 0x01, 0x02 give 258.
			return (short)((bytes[0] << 8) | (bytes[1] & 0xff));
					
		case 20: // tinyint
			// Returned as a signed Java byte, so 0xFF reads as -1.
			return bytes[0];
			
		case 32: { // list
			ByteReader reader = new ByteReader(bytes);
			
			// The element count is validated before the array is sized, so a corrupt count cannot
			// force a huge allocation.
			int n = checkCount(readCount(reader, version), bytes);
			Object[] array = new Object[n];
			
			for (int i = 0; i < n; i++) {
				array[i] = decodeValue(version, readBytes(reader, version), node.codeAt(0), node.subType(0));
			}
			
			return array;
		}
			
		case 33: { // map
			ByteReader reader = new ByteReader(bytes);
			
			int n = checkCount(readCount(reader, version), bytes);
			Hashtable table = new Hashtable();
			
			for (int i = 0; i < n; i++) {
				byte[] key = readBytes(reader, version);
				byte[] value = readBytes(reader, version);
				
				table.put(
					decodeValue(version, key, node.codeAt(0), node.subType(0)),
					decodeValue(version, value, node.codeAt(1), node.subType(1))
					);
			}
			
			return table;
		}
			
		case 34: { // set
			ByteReader reader = new ByteReader(bytes);
			
			int n = checkCount(readCount(reader, version), bytes);
			SetValue set = new SetValue(n);
			
			for (int i = 0; i < n; i++) {
				byte[] item = readBytes(reader, version);
				set.items[i] = decodeValue(version, item, node.codeAt(0), node.subType(0));
			}
			
			return set;
		}
			
		// User defined type
		case 48: {
			ByteReader reader = new ByteReader(bytes);
			Hashtable table = new Hashtable();

			
			// Fields are read in node order until the node or the bytes run out; a field with a
			// blank name is skipped before its value is read.
			if (node != null) {
				for (int i = 0; i < node.size() && reader.hasRemaining(); i++) {
					String name = node.nameAt(i);
					if (ConfigUtil.isBlank(name))
						continue;
	
					int c = node.codeAt(i);
					TypeNode sub = node.subType(i);
					
					byte[] value = readBytes(reader, version);
					
					// Hashtable rejects null values, so a null field is stored as
					// NullValue2.instance to keep its name in the table.
					Object ob = NullValue2.instance;
					if (value != null) {
						ob = decodeValue(version, value, c, sub);
					}
					
					table.put(name, ob);
				}
			}

			return table;
		}
			
		// Tuple
		case 49: {
			ByteReader reader = new ByteReader(bytes);
			Object[] array = new Object[node.size()];
			
			if (node != null) {			
				for (int i = 0; i < node.size(); i++) {
					int c = node.codeAt(i);
					TypeNode sub = node.subType(i);
					
					// When the bytes end early, the remaining positions become UnsetValue, telling
					// absent elements apart from explicit nulls.
					if (!reader.hasRemaining()) {
						for (int j = i; j < node.size(); j++)
							array[j] = UnsetValue.instance();
						
						return array;
					}
					
					// Tuple elements are read with DataTypeUtil.readBytes whatever the protocol
					// version.
					byte[] value = DataTypeUtil.readBytes(reader);
					if (value == null)
						array[i] = NullValue2.instance;
					else
						array[i] = decodeValue(version, value, c, sub);
				}
			}
						
			return array;
		}
			
		default: 
			throw Messages.dataSourceError("Unsupported type code: {0}.", opt);
		}
	}
		
	/**
	 * The first 8 bytes form the most significant half and the next 8 the least, each big-endian.
	 */
	private static Object decodeUuid(byte[] bytes) throws Exception {
		long msb = 0;
		long lsb = 0;
		
		for (int i = 0; i < 8; i++)
			msb = (msb << 8) | (bytes[i] & 0xff);
		
		for (int i = 8; i < 16; i++)
			lsb = (lsb << 8) | (bytes[i] & 0xff);

		return new UUID(msb, lsb);
	}
	
	/**
	 * Reads exactly the first 8 bytes big-endian; any further bytes are ignored.
	 */
	private static long decodeLong(byte[] bytes) throws Exception {
		return (((long)(0xff & bytes[0])) << 56) |
			(((long)(0xff & bytes[1])) << 48) |
			(((long)(0xff & bytes[2])) << 40) |
			(((long)(0xff & bytes[3])) << 32) |
			(((long)(0xff & bytes[4])) << 24) |
			(((long)(0xff & bytes[5])) << 16) |
			(((long)(0xff & bytes[6])) << 8) |
			(long)(0xff & bytes[7]);
	}
	
	/**
	 * A count of 10 for a 6-byte value, or any negative count, is rejected.
	 */
	private static int checkCount(int n, byte[] bytes) throws Exception {
		// every element carries at least a length prefix, so it can never exceed the value size
		if (n < 0 || n > bytes.length)
			throw Messages.dataSourceError("Invalid collection size: {0}.", n);
		return n;
	}
	
	/**
	 * Versions 3 and above prefix collections with an int count, earlier versions with a short.
	 */
	private static int readCount(FrameReader r, byte version) throws Exception {
		if (version >= 3)
			return r.readInt();
		else
			return r.readShort();
	}

	/**
	 * Element values follow the same rule: int-length-prefixed from version 3,
	 * short-length-prefixed before.
	 */
	private static byte[] readBytes(FrameReader r, byte version) throws Exception {
		if (version >= 3) {
			return DataTypeUtil.readBytes(r);
		}
		else {
			return DataTypeUtil.readShortBytes(r);
		}
	}	
}
