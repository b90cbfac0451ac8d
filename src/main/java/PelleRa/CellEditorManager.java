package PelleRa;

/**
 * Column class of the property table's value column: the designer registers the value column's
 * renderer and editor under this class.
 */
class CellEditorManager {
}
