package PelleRa;

/**
 * A SEQUENCE kept as its raw content (a name, an algorithm, a validity or a public key).
 */
class TableBlock extends ContentNode {
	TableBlock() {
		// Every TableBlock carries the same tag, fixed at construction.
		tag = 48;
	}
}
