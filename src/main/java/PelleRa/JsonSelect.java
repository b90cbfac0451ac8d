package PelleRa;

/**
 * The SELECT the parser gives: the connection reads every SELECT under this name. Its command
 * keeps it as written, for the result's column names, so the connection rewrites a copy.
 */
class JsonSelect extends SelectStatement implements SharedStatement {
}
