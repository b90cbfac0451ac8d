package PelleRa;

/**
 * What preparing a statement tells: the columns of its result and of its parameters.
 */
class PrepareResult {
	private final ResultDescriptor result;

	public PrepareResult(ResultDescriptor result, ResultDescriptor parameters) {
		// The parameter columns are not kept; only the result columns are available.
		this.result = result;
	}

	public ResultDescriptor getResult() {
		return result;
	}
}
