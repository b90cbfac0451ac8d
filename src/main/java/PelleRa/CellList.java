package PelleRa;

/**
 * The columns of an INSERT or UPDATE with their values.
 */
class CellList extends NodeList<SqlColumn> {
}
