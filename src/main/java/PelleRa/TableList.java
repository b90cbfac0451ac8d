package PelleRa;

/**
 * Another name for ColumnCollector.
 */
public class TableList extends ColumnCollector {
}
