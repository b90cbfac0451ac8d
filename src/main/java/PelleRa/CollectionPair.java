/*
 * Pairs a collection of session row lists with a collection of output items, both fixed at
 * construction.
 */
package PelleRa;

import java.util.Collection;

public class CollectionPair {

	final Collection<RowList> sessions;
	final Collection<Item> outputs;

	CollectionPair(Collection<RowList> sessions, Collection<Item> outputs) {
		this.sessions = sessions;
		this.outputs = outputs;
	}
}
