package PelleRa;

import java.util.ArrayList;

/**
 * A row a statement returned: its values in column order.
 */
class Row extends ArrayList<Object> {
}
