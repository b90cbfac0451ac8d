/*
 * Encodes a request frame in one of two shapes, chosen by which constructor was used: a prepared
 * form built from a PreparedQuery and ParameterList, or a text form whose body layout follows the
 * protocol version byte. write is the single entry point and checks statement first, so an object
 * from the second constructor never takes the text path. On the text path, call setValues before
 * write, because buildFlags derives the flag byte from the fields at write time. Each optional
 * section is written only when its flag bit is set, which keeps the flag byte and the body in
 * step.
 */
package PelleRa;

/**
 * QUERY request (opcode 7) for CQL text, or EXECUTE request (opcode 10) for a prepared statement
 * with bound values.
 */
public class ExecuteMessage extends Request{

	/**
	 * Written as a long string right after the header on the text path.
	 */
	private String queryId;
	/**
	 * Above zero sets flag 0x04 and is written as an int; zero or below omits it.
	 */
	private int pageSize;
	private boolean skipMetadata;
	private String valueNames[];
	private Object values[];
	/**
	 * Type codes parallel to values; writeValues reads index k of both arrays, so this must be at
	 * least as long as values.
	 */
	private Integer valueTypes[];
	/**
	 * Non-null sets flag 0x08.
	 */
	private byte[] pagingState;
	/**
	 * Sent only when above zero, and only by writeFullBody.
	 */
	private long timestamp;
	/**
	 * Nonzero sets flag 0x10.
	 */
	private short serialConsistency;
	private PreparedQuery statement;
	private ParameterList parameters;
	
	/**
	 * statement stays null here, so write takes the text path.
	 */
	public ExecuteMessage(byte protoVersion, short stream, short consistency, String qid, int pageSize, byte pagingState[]) {
		super(protoVersion, stream, consistency);
		this.queryId = qid;
		this.pageSize = pageSize;
		this.skipMetadata = false;
		this.valueNames = null;
		this.values = null;
		this.pagingState = pagingState;
		this.timestamp = 0;
		this.serialConsistency = 0;
	}

	/**
	 * The text-path fields stay at their defaults; only statement and parameters are read by
	 * writePrepared.
	 */
	public ExecuteMessage(byte version, short streamId, short consistency, PreparedQuery statement, ParameterList values)
	{
		super(version, streamId, consistency);
		this.statement = statement;
		this.parameters = values;
	}


	/**
	 * The arrays are stored by reference, so later changes to them show up in any frame written
	 * afterwards.
	 */
	public void setValues(String names[],Integer valueTypes[],Object values[]){
		this.valueNames = names;
		this.values = values;
		this.valueTypes = valueTypes; 
	}

	@Override
	public void write(FrameWriter outStream) throws Exception {
		if( statement != null ){
			writePrepared(outStream);
			return;
		}
		// Opcode 7 is the query request; the body layout then depends on the protocol version.
		DataTypeUtil.writeHeader(outStream, version, (byte)0, streamId, (byte)7);
		DataTypeUtil.writeLongString(outStream, queryId);
		
		// Version 1 has no flag byte, version 2 adds flags, and every other version also supports
		// named values and a timestamp.
		if( version == 0x01 ){
			writeSimpleBody(outStream);
		}else if( version == 0x02 ){
			writeFlaggedBody(outStream);
		}else{
			writeFullBody(outStream);
		}
	}

	private void writePrepared(FrameWriter dest) throws Exception
	{
		// 10 is the EXECUTE opcode
		DataTypeUtil.writeHeader(dest, this.version, (byte)0, this.streamId, (byte)10);
		// The prepared id goes out as a short length followed by its raw bytes.
		dest.writeShort(statement.id.length);
		dest.writeBytes(statement.id);
		dest.writeShort(this.consistency);
		dest.writeByte(1);
		dest.writeShort(statement.columns.length);
		// One value per statement column, so parameters needs at least as many entries as there
		// are columns; each raw value is converted to its column's type before it is written.
		for (int i = 0; i < statement.columns.length; i++)
		{
			ColumnDefinition column = statement.columns[i];
			Object value = DataTypeUtil.toBoundValue(column.getTypeCode(), parameters.get(i).getValue());
			DataTypeUtil.writeValue(dest, column.getTypeCode(), value);
		}
	}

	private void writeSimpleBody(FrameWriter outStream)throws Exception {
		// Here the values come before the consistency, the reverse of the flagged layouts.
		if( values != null && values.length > 0 ){
			writeValues(outStream, null, values, valueTypes);
		}
		
		outStream.writeShort(consistency);
	}

	/**
	 * Bits 0x40 and 0x20 may be set in the flag byte but get no body here; 0x02 likewise only
	 * appears in the flags.
	 */
	private void writeFlaggedBody(FrameWriter outStream)throws Exception {
		byte flags = buildFlags();
		
		outStream.writeShort(consistency);
		
		outStream.writeByte(flags);
		
		if( (flags & 0x01 ) > 0 ){
			writeValues(outStream, null, values, valueTypes);
		}
		if( (flags & 0x04 ) > 0 ){
			outStream.writeInt(pageSize);
		}
		if( (flags & 0x08 ) > 0 ){
			DataTypeUtil.writeBytes(outStream, pagingState);
		}
		if( (flags & 0x10 ) > 0 ){
			outStream.writeShort(serialConsistency);
		}
		
	}

	private void writeFullBody(FrameWriter outStream)throws Exception {
		byte flags = buildFlags();
		
		outStream.writeShort(consistency);
		
		outStream.writeByte(flags);
		
	
		// For example, names {"a","b"} with values {1,2} give flags 0x41, and each value is
		// preceded by its short-string name.
		if( (flags & 0x01 ) > 0 || (flags & 0x40 ) > 0 ){
			writeValues(outStream, (flags & 0x40 ) > 0 ? valueNames : null, values, valueTypes);			
		}
		
		if( (flags & 0x04 ) > 0 ){
			outStream.writeInt(pageSize);
		}
		if( (flags & 0x08 ) > 0 ){
			DataTypeUtil.writeBytes(outStream, pagingState);
		}
		if( (flags & 0x10 ) > 0 ){
			outStream.writeShort(serialConsistency);
		}
		
		if( (flags & 0x20 ) > 0 ){
			outStream.writeLong(timestamp);
		}
		
	}

	private static void writeValues(FrameWriter outStream,String names[],Object values[],Integer valueTypes[])throws Exception{
		if( values != null ){
			outStream.writeShort(values.length);
			for(int k = 0;k < values.length;k++){
				if( names != null && names[k] != null ){
					DataTypeUtil.writeShortString(outStream, names[k]);
				}
				
				DataTypeUtil.writeValue(outStream, valueTypes[k], values[k]);
			}
		}
	}

	
	/**
	 * Example: pageSize 100, two values and no paging state give 0x04 | 0x01 = 0x05.
	 */
	private byte buildFlags(){
		byte flags = 0;
		
		if( pageSize > 0 ){
			flags |= 0x04;
		}
		
		// A single null name, or an empty array, leaves 0x40 clear for the whole list.
		if( valueNames != null && valueNames.length > 0 ){
			boolean namesOk = true;
			for(int k = 0;k < valueNames.length;k++){
				if( valueNames[k] == null ){
					namesOk = false;
					break;
				}
			}
			
			if( namesOk ){
				flags |= 0x40;
			}
		}
		
		
		if( values != null && values.length > 0 ){
			flags |= 0x01;
		}
		
		if( skipMetadata ){
			flags |= 0x02;
		}
		
		if( pagingState != null ){
			flags |= 0x08;
		}
		
		if( serialConsistency != 0 ){
			flags |= 0x10;
		}
		
		if( timestamp > 0 ){
			flags |= 0x20;
		}
		
		return flags;
	}

}
