package PelleRa;

/**
 * Request to run a prepared statement with bound values.
 */
final class ExecuteMessage extends RequestMessage
{
	private final PreparedQuery statement;
	private final ParameterList values;

	public ExecuteMessage(byte version, short streamId, short flags, PreparedQuery statement, ParameterList values)
	{
		super(version, streamId, flags);
		this.statement = statement;
		this.values = values;
	}

	@Override
	public void write(FrameWriter dest) throws Exception
	{
		// 10 is the EXECUTE opcode
		ProtocolUtil.writeHeader(dest, this.version, (byte)0, this.streamId, (byte)10);
		// The statement id is written as a short length followed by its bytes.
		dest.writeShort(statement.id.length);
		dest.writeBytes(statement.id);
		dest.writeShort(this.consistency);
		dest.writeByte(1);
		// One value is written per statement column; values must hold at least that many entries.
		dest.writeShort(statement.columns.length);
		for (int i = 0; i < statement.columns.length; i++)
		{
			ColumnSpec column = statement.columns[i];
			Object value = values.get(i).getValue();
			ProtocolUtil.writeValue(dest, column.getType(), value);
		}
	}
}
