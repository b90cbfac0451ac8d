/*
 * Record whose type code is set to 3 on construction.
 */
package PelleRa;

public class TypedRecord extends RecordBase
{
	public TypedRecord(Object record, Object trailerRecord)
	{
		super(record, trailerRecord);
		this.setType(3);
	}
}
