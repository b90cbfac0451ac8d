package PelleRa;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A row held in memory: its values in column order, as a statement returned them or, read out of
 * a result, each as text.
 */
class Row extends ArrayList<Object> {
	public Row() {
	}

	public Row(String[] values) {
		// The row copies the array's elements, so later changes to the array do not reach the row.
		super(Arrays.asList(values));
	}

	public String getValue(int index) {
		// Casts to String, so a value that is not text throws ClassCastException here.
		return (String) get(index);
	}
}
