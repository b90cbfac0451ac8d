package PelleRa;

import java.util.ArrayList;

/**
 * An ordered list of a statement's items.
 */
class ItemList<T> extends ArrayList<T> {
}
