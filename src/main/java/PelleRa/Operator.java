package PelleRa;

/**
 * The operators the engine evaluates over rows: arithmetic and concatenation, then comparisons.
 */
enum Operator {
	CONCAT, PLUS, MINUS, MULTIPLY, DIVIDE, MODULUS, EQUAL, NOT_EQUAL, BIGGER, BIGGER_EQUAL, SMALLER,
	SMALLER_EQUAL, IN, NOT_IN, CONTAINS, LIKE, IS, IS_NOT, DISTINCT_FROM, NOT_DISTINCT_FROM;

	/**
	 * The operator an SQL text writes, such as "+", "<>", "NOT IN" or "IS NOT"; null when the engine
	 * has none.
	 */
	static Operator fromSql(String text) {
		// Keywords match in any case and symbols are unaffected. "NOT  IN" with two spaces gives
		// null, and DISTINCT_FROM has no text here.
		switch (text.toUpperCase()) {
		case "||": return CONCAT;
		case "+": return PLUS;
		case "-": return MINUS;
		case "*": return MULTIPLY;
		case "/": return DIVIDE;
		case "%": return MODULUS;
		case "=": return EQUAL;
		case "<>": case "!=": return NOT_EQUAL;
		case ">": return BIGGER;
		case ">=": return BIGGER_EQUAL;
		case "<": return SMALLER;
		case "<=": return SMALLER_EQUAL;
		case "IN": return IN;
		case "NOT IN": return NOT_IN;
		case "CONTAINS": return CONTAINS;
		case "LIKE": return LIKE;
		case "IS": return IS;
		case "IS NOT": return IS_NOT;
		default: return null;
		}
	}
}
