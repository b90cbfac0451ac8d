package PelleRa;

/**
 * Another name for TypeOptions.
 */
public class ColumnAttributes extends TypeOptions {
}
