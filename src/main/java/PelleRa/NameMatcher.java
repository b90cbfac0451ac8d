package PelleRa;

/**
 * Compares names as SQL does: unquoted names in any case.
 */
final class NameMatcher {
	private NameMatcher() {
	}

	public static boolean matches(String a, String b) {
		// Two nulls match, and a null never matches a non-null name.
		return a == null ? b == null : b != null && StringUtils.normalizeIdentifier(a).equals(StringUtils.normalizeIdentifier(b));
	}
}
