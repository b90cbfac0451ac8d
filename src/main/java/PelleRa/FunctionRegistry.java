package PelleRa;

import java.util.Arrays;
import java.util.List;

/**
 * The SQL functions the driver knows by name.
 */
public class FunctionRegistry {
	private static final List<String> AGGREGATES = Arrays.asList("AVG", "COUNT", "MAX", "MIN", "SUM", "EVERY",
			"STDDEV_POP", "STDDEV_SAMP", "VAR_POP", "VAR_SAMP");

	/**
	 * Whether the name is one of SQL's aggregate functions, in any case.
	 */
	public static boolean isAggregateFunction(String name) {
		return name != null && AGGREGATES.contains(name.toUpperCase());
	}
}
