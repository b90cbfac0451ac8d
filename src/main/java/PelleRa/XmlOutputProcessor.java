/*
 * XML writer component that serves as its own listener. It keeps option flags that reset restores
 * to their defaults, passes log messages through a level filter to logLine, and forwards block
 * notifications to writeBlock along with the current offset. Named properties are handled in
 * processProperty: setting Transform splits transformOptions on commas into action, options and
 * format, runs a TransformWriter over the supplied value, and keeps the output in transformResult.
 * The other options are read and written as strings, and names not handled here go to the base
 * class.
 */
package PelleRa;

class XmlOutputProcessor extends XmlWriterBase implements
		Listener {
	protected boolean preserveWhitespace;

	protected boolean normalizeLineEndings;

	protected boolean readFromProgressEvent;

	protected boolean omitDeclaration;

	protected boolean writeToProgressEvent;

	protected boolean standaloneDocument;

	protected int logLevel;

	/**
	 * Passed to writeBlock; within this class only reset assigns it.
	 */
	protected long offset;

	protected int lastIndex;

	/**
	 * Like valueIndex below, only cleared by reset within this class.
	 */
	protected int depth;

	protected int valueIndex;

	/**
	 * Empty here, so messages that pass the level filter and blocks sent to writeBlock are dropped
	 * unless overridden.
	 */
	public void logLine(String message) {
	}

	public void writeBlock(long offset, int from, int to, boolean[] hints) {
	}

	public boolean isPreserveWhitespace() {
		return this.preserveWhitespace;
	}

	public void setPreserveWhitespace(boolean preserveWhitespace) {
		this.preserveWhitespace = preserveWhitespace;
	}

	public boolean isNormalizeLineEndings() {
		return this.normalizeLineEndings;
	}

	public void setNormalizeLineEndings(boolean normalizeLineEndings) {
		this.normalizeLineEndings = normalizeLineEndings;
	}

	@Override
	public boolean isReadFromProgressEvent() {
		return this.readFromProgressEvent;
	}

	public void setReadFromProgressEvent(boolean readFromProgressEvent) {
		this.readFromProgressEvent = readFromProgressEvent;
	}

	@Override
	public boolean isWriteToProgressEvent() {
		return this.writeToProgressEvent;
	}

	public void setWriteToProgressEvent(boolean writeToProgressEvent) {
		this.writeToProgressEvent = writeToProgressEvent;
	}

	@Override
	public boolean isOmitDeclaration() {
		return this.omitDeclaration;
	}

	@Override
	public void setOmitDeclaration(boolean omitDeclaration) {
		this.omitDeclaration = omitDeclaration;
	}

	@Override
	public boolean isStandaloneDocument() {
		return this.standaloneDocument;
	}

	@Override
	public void setStandaloneDocument(boolean standaloneDocument) {
		this.standaloneDocument = standaloneDocument;
	}

	@Override
	public int getLogLevel() {
		return this.logLevel;
	}

	public void setLogLevel(int newLevel) {
		this.logLevel = newLevel;
	}

	@Override
	public void log(String message, int level) {
		// With the default level 1, messages at levels 0 and 1 pass and level 2 is dropped.
		if (level <= this.logLevel) {
			logLine(message);
		}
	}

	@Override
	public void onBlock(int from, int to, boolean[] hints) {
		// Records where the block starts before forwarding it.
		this.lastIndex = from;
		writeBlock(this.offset, this.lastIndex, to, hints);
	}

	@Override
	public void setOutput(String name) {
		setOutputValue(name);
	}

	@Override
	public String getOutput() {
		return getOutputValue();
	}

	@Override
	public void setInput(String value) {
		setInputValue(value);
	}

	/**
	 * Forwards unchanged: document is the literal, sUpper the action, and sLower the format
	 * string.
	 */
	private void appendTransformed(String document, String sUpper,
			String options, String sLower, TextBuilder dst) {
		applyTransform(document, sUpper, options, sLower, dst);
	}

	public void applyTransform(String literal, String action, String options,
			String formatString, TextBuilder dst) {
		// Input shorter than 256 characters with no '<' is written as plain text, so "a & b" takes
		// writeText; anything else goes through write with true.
		boolean forceSimple = (textLength(literal) < 256) && (indexOf(literal, "<", 0) < 0);
		TransformWriter writer = new TransformWriter();
		writer.configure(action, options, this.preserveWhitespace,
				this.normalizeLineEndings, formatString);
		if (forceSimple) {
			writer.writeText(literal);
		} else {
			writer.write(literal, true);
		}
		// The output replaces any text dst already held.
		dst.setText(writer.getResult());
	}

	@Override
	public void reset() {
		super.reset();

		// Defaults: every flag off except normalizeLineEndings, log level 1, and all counters at
		// zero.
		this.preserveWhitespace = false;

		this.normalizeLineEndings = true;

		this.readFromProgressEvent = false;

		this.writeToProgressEvent = false;

		this.standaloneDocument = false;

		this.omitDeclaration = false;

		this.logLevel = 1;

		this.offset = 0L;

		this.lastIndex = 0;

		this.depth = 0;

		this.valueIndex = 0;

		// Registers this object as the listener again after the base reset.
		setListener(this);
	}

	private void parseTransformArgs(TextBuilder action, TextBuilder options,
			TextBuilder sLower) {
		TokenSink tokens = new TokenSink();

		action.clear();

		options.clear();
		// "indent,2,fmt" gives action "indent", options "2" and format "fmt"; tokens after the
		// third are ignored.
		split(this.transformOptions.getText(), ",", tokens);
		if (tokens.count() == 0) {
			throw new ServiceException(602,
					"Transform type must not be empty");
		}
		action.setText(tokens.get(0));
		if (tokens.count() > 1) {
			options.setText(tokens.get(1));
		}
		if (tokens.count() > 2) {
			sLower.setText(tokens.get(2));
		}
	}

	public XmlOutputProcessor(Object ownerObject, Object eventHandler) {
		super(ownerObject, eventHandler);
		try {
			// A ServiceException thrown by reset during construction is swallowed.
			reset();
		} catch (ServiceException localException) {
		}
	}

	@Override
	protected String processProperty(PropertyRequest property)
			throws ServiceException {
		// Only a write of Transform is handled here; a read falls through to the later checks.
		if ((property.nameIs("Transform")) && (!property.isGetter())) {
			TextBuilder action = new TextBuilder();
			TextBuilder options = new TextBuilder();
			TextBuilder sLower = new TextBuilder();
			parseTransformArgs(action, options, sLower);
			// Catches an empty first token, which the token count check alone does not.
			if (action.length() == 0) {
				throw new ServiceException(602,
						"Transform type must not be empty");
			}
			// action is passed both as the input text and as the target of the resolved type.
			resolveTransformType(action.getText(), action);
			appendTransformed(property.getValue(), action.getText(),
					options.getText(), sLower.getText(), this.transformResult);
			return this.transformResult.getText();
		}
		if (property.nameIs("TransformOptions")) {
			if (property.isGetter()) {
				return this.transformOptions.getText();
			}
			this.transformOptions.setText(property.getValue());
			return "";
		}
		if (property.nameIs("LogLevel")) {
			if (property.isGetter()) {
				// Reads return the value as text, while writes fall through to the empty string at
				// the end.
				return "" + getLogLevel();
			}
			setLogLevel(property.getIntValue());
		} else if (property.nameIs("PreserveWhitespace")) {
			if (property.isGetter()) {
				return "" + isPreserveWhitespace();
			}
			setPreserveWhitespace(property.getBooleanValue());
		} else if (property.nameIs("NormalizeLineEndings")) {
			if (property.isGetter()) {
				return "" + isNormalizeLineEndings();
			}
			setNormalizeLineEndings(property.getBooleanValue());
		} else if (property.nameIs("ReadFromProgressEvent")) {
			if (property.isGetter()) {
				return "" + isReadFromProgressEvent();
			}
			setReadFromProgressEvent(property.getBooleanValue());
		} else if (property.nameIs("WriteToProgressEvent")) {
			if (property.isGetter()) {
				return "" + isWriteToProgressEvent();
			}
			setWriteToProgressEvent(property.getBooleanValue());
		} else {
			// Names not matched here are handled by the base class.
			return super.processProperty(property);
		}
		return "";
	}
}
