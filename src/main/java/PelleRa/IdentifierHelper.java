package PelleRa;

/**
 * Puts identifiers in the form the schema tables hold them.
 */
final class IdentifierHelper {
	private static final IdentifierHelper INSTANCE = new IdentifierHelper();

	static IdentifierHelper getInstance() {
		return INSTANCE;
	}

	public String normalize(String name) {
		return StringUtils.normalizeIdentifier(name);
	}
}
