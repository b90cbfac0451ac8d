package PelleRa;

/**
 * Which parameters a ParameterCollector keeps: every parameter of the statement.
 */
class ParameterFilter {
	public boolean accept(ParameterNode parameter) {
		// Overriding this narrows what a ParameterCollector keeps.
		return true;
	}
}
