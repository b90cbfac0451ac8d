package PelleRa;

/**
 * A pair read as a record and its trailer record, whose kind is called its type.
 */
public class RecordBase extends PairBase {
	public RecordBase(Object record, Object trailerRecord) {
		super(record, trailerRecord);
	}

	/**
	 * The record's type is stored as the pair's kind.
	 */
	protected void setType(int type) {
		setKind(type);
	}
}
