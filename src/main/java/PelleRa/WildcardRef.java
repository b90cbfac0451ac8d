package PelleRa;

/**
 * * in a select list: every column.
 */
class WildcardRef extends ColumnRef {
	WildcardRef() {
		super(null, "*");
	}
}
