package PelleRa;

import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
		// Upper-cased before matching, since the list holds upper-case names.
		return name != null && AGGREGATES.contains(name.toUpperCase());
	}

	private static final Map<String, SqlFunction> FUNCTIONS = new HashMap<>();

	static {
		register(new RowCountFunction());
		register(new ScopeIdentityFunction());
		register(new MinFunction(false));
		// Returns the first argument unless it is null, else the second; -99 gives the result the
		// first argument's type.
		register(new SqlFunction("ISNULL", -99, 2, 2) {
			@Override
			public Object evaluate(EvalContext context, Object[] args) {
				return args[0] != null ? args[0] : args[1];
			}
		});
		register(new SqlFunction("POWER", Types.DOUBLE, 2, 2) {
			@Override
			public Object evaluate(EvalContext context, Object[] args) {
				// A null operand gives null rather than a number.
				if (args[0] == null || args[1] == null)
					return null;
				ValueConverter converter = new ValueConverter();
				return Math.pow(converter.asDouble(args[0], 0), converter.asDouble(args[1], 0));
			}
		});
	}

	private static void register(SqlFunction function) {
		// Keyed by getName as given, while lookup upper-cases the name; a later entry with the
		// same name replaces the earlier one.
		FUNCTIONS.put(function.getName(), function);
	}

	/**
	 * The function the engine computes under the name, in any case; null when it has none.
	 */
	public static SqlFunction lookup(String name) {
		return name == null ? null : FUNCTIONS.get(name.toUpperCase());
	}

	/**
	 * The call's function: Cassandra computes it (push-down) unless the engine has it under that
	 * name and it is no aggregate.
	 */
	public FunctionInfo lookup(FunctionCall call, boolean strict) {
		boolean aggregate = isAggregateFunction(call.getName());
		// An aggregate always goes to Cassandra, even when the engine has a function by that name.
		return new FunctionInfo(aggregate || lookup(call.getName()) == null, aggregate);
	}
}
