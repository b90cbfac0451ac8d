package PelleRa;

/**
 * The INTEGER held inside an explicitly tagged block (a certificate body's version).
 */
class PayloadHolder extends IntegerNode {
}
