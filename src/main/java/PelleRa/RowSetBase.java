package PelleRa;

/**
 * A set of rows with its columns, opened as a row source once prepared.
 */
abstract class RowSetBase {
	protected final Object context;
	protected final ColumnMetadata[] columns;

	protected RowSetBase(Object context, ColumnMetadata[] columns) {
		this.context = context;
		this.columns = columns;
	}

	public abstract void prepare() throws Exception;

	/**
	 * Meant to follow prepare; gives a row source over this set.
	 */
	public abstract RowSource open() throws Exception;
}
