/*
 * An ArrayList of ColumnDescriptor that adds whole arrays at once and returns its contents as a
 * ColumnDescriptor[].
 */
package PelleRa;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects function parameters.
 */
public class ColumnDescriptorList extends ArrayList<ColumnDescriptor> {

	public void add(ColumnDescriptor[] items) {
		Collections.addAll(this, items);
	}

	@Override
	public ColumnDescriptor[] toArray() {
		return toArray(new ColumnDescriptor[0]);
	}
}
