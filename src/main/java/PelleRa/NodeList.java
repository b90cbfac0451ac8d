package PelleRa;

import java.util.ArrayList;

/**
 * An ordered list of nodes.
 */
public class NodeList<T> extends ArrayList<T> {
}
