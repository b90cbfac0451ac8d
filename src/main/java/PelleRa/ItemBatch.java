package PelleRa;

/**
 * A batch of items made by an item editor (Transport).
 */
interface ItemBatch {
}
