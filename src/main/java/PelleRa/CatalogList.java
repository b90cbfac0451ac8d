/*
 * An ArrayList of Catalog that adds whole arrays at once and returns its contents as a Catalog[].
 */
package PelleRa;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects tables and views.
 */
public class CatalogList extends ArrayList<Catalog> {

	public void add(Catalog[] items) {
		Collections.addAll(this, items);
	}

	@Override
	public Catalog[] toArray() {
		return toArray(new Catalog[0]);
	}
}
