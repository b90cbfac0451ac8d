package PelleRa;

import java.util.ArrayList;

/**
 * An ordered list of values.
 */
class ValueList extends ArrayList<Object> {
}
