package PelleRa;

/**
 * The SELECT the parser gives: the connection reads every SELECT under this name.
 */
class JsonSelect extends SelectStatement {
}
