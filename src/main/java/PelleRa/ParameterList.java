package PelleRa;

import java.util.ArrayList;

/**
 * The values bound to a statement's parameters, in order.
 */
public class ParameterList extends ArrayList<Parameter> {
}
