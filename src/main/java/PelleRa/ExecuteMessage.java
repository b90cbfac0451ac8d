package PelleRa;

public class ExecuteMessage extends RequestMessage{

	private String queryId;
	private int pageSize;
	private boolean skipMetadata;
	private String valueNames[];
	private Object values[];
	private Integer valueTypes[];
	private byte[] pagingState;
	private long timestamp;
	private short serialConsistency;
	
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


	public void setValues(String names[],Object values[],Integer valueTypes[]){
		this.valueNames = names;
		this.values = values;
		this.valueTypes = valueTypes; 
	}

	@Override
	public void write(FrameOutput outStream) throws Exception {
		// Opcode 7 is the execute request; the body layout then depends on the protocol version.
		DataTypeUtil.writeHeader(outStream, protocolVersion, (byte)0, streamId, (byte)7);
		DataTypeUtil.writeShortBytes(outStream, queryId);
		
		if( protocolVersion == 0x01 ){
			writeSimpleBody(outStream);
		}else if( protocolVersion == 0x02 ){
			writeFlaggedBody(outStream);
		}else{
			writeFullBody(outStream);
		}
	}

	/**
	 * Version 1 has no flags byte: values come first, then consistency.
	 */
	private void writeSimpleBody(FrameOutput outStream)throws Exception {
		if( values != null && values.length > 0 ){
			writeValues(outStream, null, values, valueTypes);
		}
		
		outStream.writeShort(consistency);
	}

	private void writeFlaggedBody(FrameOutput outStream)throws Exception {
		byte flags = buildFlags();
		
		outStream.writeShort(consistency);
		
		outStream.writeByte(flags);
		
		// Bits must be written in flag order, because the reader consumes optional fields in that
		// sequence.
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

	private void writeFullBody(FrameOutput outStream)throws Exception {
		byte flags = buildFlags();
		
		outStream.writeShort(consistency);
		
		outStream.writeByte(flags);
		
	
		// Named values set 0x40 but still go through the same values writer, with names written
		// before each value.
		if( (flags & 0x01 ) > 0 || (flags & 0x40 ) > 0 ){
			writeValues(outStream, valueNames, values, valueTypes);			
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

	private static void writeValues(FrameOutput outStream,String names[],Object values[],Integer valueTypes[])throws Exception{
		if( values != null ){
			outStream.writeShort(values.length);
			for(int k = 0;k < values.length;k++){
				// A name is written only when present; buildFlags sets 0x40 only if every name is
				// non-null.
				if( names != null && names[k] != null ){
					DataTypeUtil.writeString(outStream, names[k]);
				}
				
				// valueTypes must be at least as long as values, or this indexing fails.
				DataTypeUtil.writeValue(outStream, valueTypes[k], values[k]);
			}
		}
	}

	
	private byte buildFlags(){
		byte flags = 0;
		
		// A page size of zero or less leaves paging off.
		if( pageSize > 0 ){
			flags |= 0x04;
		}
		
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
		
		// Only a positive timestamp is sent; zero means none.
		if( timestamp > 0 ){
			flags |= 0x20;
		}
		
		return flags;
	}

}
