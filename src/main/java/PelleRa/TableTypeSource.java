package PelleRa;

/**
 * The names of the kinds of table a source lists.
 */
interface TableTypeSource {
	String[] getTableTypes();

	String[] getViewTypes();
}
