package PelleRa;

import java.util.ArrayList;

/**
 * The values bound to a procedure call, in parameter order.
 */
final class BindingList extends ArrayList<ParamBinding> {
}
