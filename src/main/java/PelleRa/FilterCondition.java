/*
 * Holds one filter test on strings, plus optional source and target column indexes where -1 means
 * unset.
 */
package PelleRa;

public class FilterCondition {
	private int sourceIndex = -1;
	private int targetIndex = -1;
	private String pattern = "";
	private String value = "";
	private String label = null;
	private MatchMode mode = MatchMode.Equals;	

	public int getSourceIndex() {
		return sourceIndex;
	}

	public int getTargetIndex() {
		return targetIndex;
	}

	public String getValue() {
		return value;
	}

	public void accept(FilterVisitor visitor) {
		// The visitor always sees the condition itself, then each index only when it is not -1.
		visitor.visit(this);
		if(sourceIndex != -1) {
			visitor.visitSourceIndex(sourceIndex);
		}
		if(targetIndex != -1) {
			visitor.visitTargetIndex(targetIndex);
		}		
	}

	public boolean matches(String source) {
		// Equals needs an exact match with the pattern, while Contains accepts any source holding
		// the pattern as a substring.
		if(mode == MatchMode.Equals) {
			return source.equals(pattern);
		}
		return source.contains(pattern);
	}

	enum MatchMode { Equals, Contains }
}
