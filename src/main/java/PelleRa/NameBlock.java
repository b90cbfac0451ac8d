package PelleRa;

/**
 * A TableBlock in another field of a certificate body.
 */
class NameBlock extends TableBlock {
}
