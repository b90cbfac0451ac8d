package PelleRa;

import java.util.ArrayList;

/**
 * A list of tree nodes.
 */
class NodeList<T> extends ArrayList<T> {
}
