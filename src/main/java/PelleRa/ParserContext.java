package PelleRa;

/**
 * What an expression is evaluated with: the value converter, the session it runs in and the
 * connection's settings.
 */
class ParserContext implements EvalContext {
	/**
	 * One converter per context, created with it and kept for its whole life.
	 */
	private final ValueConverter converter = new ValueConverter();
	private final Object session;
	private final ConfigSource source;

	public ParserContext(Object session, ConfigSource source) {
		this.session = session;
		this.source = source;
	}

	public ValueConverter getConverter() {
		return converter;
	}

	@Override
	public Object getSession() {
		return session;
	}

	@Override
	public ConfigSource getSource() {
		// Returned as given to the constructor; null is not checked.
		return source;
	}
}
