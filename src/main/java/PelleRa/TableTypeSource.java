package PelleRa;

/**
 * The table types DatabaseMetaData.getTableTypes reports: those of tables and those of views.
 */
public interface TableTypeSource {
	String[] getTableTypes();

	String[] getViewTypes();
}
