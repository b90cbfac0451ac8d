package PelleRa;

/**
 * A CQL statement the SQL grammar does not cover (USE, TRUNCATE, ALTER, GRANT, CREATE KEYSPACE and
 * the like): its text is sent as it is.
 */
class NativeStatement extends SqlStatement {
	@Override
	public CommandType getType() {
		// The NATIVE type marks the text to be sent as it is.
		return CommandType.NATIVE;
	}
}
