package PelleRa;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects functions.
 */
public class IndexInfoList extends ArrayList<IndexInfo> {

	public void add(IndexInfo[] items) {
		Collections.addAll(this, items);
	}

	@Override
	public IndexInfo[] toArray() {
		return toArray(new IndexInfo[0]);
	}
}
