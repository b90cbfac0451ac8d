package PelleRa;

/**
 * A certificate body's serial number.
 */
class StatementBlock extends IntegerNode {
}
