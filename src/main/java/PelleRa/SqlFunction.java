package PelleRa;

/**
 * A scalar function the engine computes: its name, the JDBC type of its result (-99 for the type
 * of its first argument) and how many arguments it takes.
 */
abstract class SqlFunction {
	private final String name;
	private final int returnType;
	private final int minArgs;
	private final int maxArgs;

	protected SqlFunction(String name, int returnType, int minArgs, int maxArgs) {
		this.name = name;
		this.returnType = returnType;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public String getName() {
		return name;
	}

	public int getReturnType() {
		return returnType;
	}

	/**
	 * Refuses a call with fewer or more arguments than the function takes.
	 */
	public void checkArguments(int count) throws DriverException {
		// Both bounds are inclusive: with minArgs 1 and maxArgs 3, counts 1 to 3 pass, while 0 or
		// 4 is refused with an error naming the function and the count.
		if (count < minArgs || count > maxArgs)
			throw ErrorFactory.create(ErrorCategory.SQL, "Invalid number of arguments for {0}: {1}.", name, count);
	}

	public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;
}
