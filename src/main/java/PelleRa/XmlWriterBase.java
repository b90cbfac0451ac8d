package PelleRa;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.Transform;

/**
 * Base of the XML transform components: the transform option and result texts, input and output
 * names, the named-property hook that config reaches and the text helpers.
 */
public abstract class XmlWriterBase {
	protected final Object owner;
	protected final Object eventHandler;
	protected TextBuilder transformOptions = new TextBuilder();
	protected TextBuilder transformResult = new TextBuilder();
	private Listener listener = null;
	private String outputValue = "";
	private String inputValue = "";

	protected XmlWriterBase(Object owner, Object eventHandler) {
		this.owner = owner;
		this.eventHandler = eventHandler;
	}

	public void reset() {
		transformOptions.clear();
		transformResult.clear();
		outputValue = "";
		inputValue = "";
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Reads ("Name") or sets ("Name=value") a named property; the listener hears of each call at level 2. */
	public String config(String setting) {
		if (listener != null)
			listener.onMessage("Config: " + setting, 2);
		return processProperty(new PropertyRequest(setting));
	}

	protected String processProperty(PropertyRequest property) throws ServiceException {
		if (property.nameIs("Output")) {
			if (property.isGetter())
				return getOutput();
			setOutput(property.getValue());
		} else if (property.nameIs("Input") && !property.isGetter()) {
			setInput(property.getValue());
		} else if (property.nameIs("OmitDeclaration")) {
			if (property.isGetter())
				return "" + isOmitDeclaration();
			setOmitDeclaration(property.getBooleanValue());
		} else if (property.nameIs("StandaloneDocument")) {
			if (property.isGetter())
				return "" + isStandaloneDocument();
			setStandaloneDocument(property.getBooleanValue());
		} else
			throw new ServiceException(201, "Unknown property: \"" + property.getName() + "\".");
		return "";
	}

	/** Splits text at each separator into trimmed tokens; empty tokens between separators are kept. */
	public void split(String text, String separator, TokenSink sink) {
		sink.clear();
		if (text == null || text.trim().length() == 0)
			return;
		for (String token : StringUtils.split(text, separator))
			sink.add(token.trim());
	}

	public int textLength(String text) {
		return text == null ? 0 : text.length();
	}

	public int indexOf(String text, String part, int from) {
		return text == null ? -1 : text.indexOf(part, from);
	}

	/** Turns a transform's short name into its algorithm URI; a URI or unknown name is kept. */
	public void resolveTransformType(String type, TextBuilder dst) {
		String t = type.trim().toUpperCase();
		if (t.equals("C14N"))
			dst.setText(CanonicalizationMethod.INCLUSIVE);
		else if (t.equals("C14N_COMMENTS"))
			dst.setText(CanonicalizationMethod.INCLUSIVE_WITH_COMMENTS);
		else if (t.equals("C14N11"))
			dst.setText("http://www.w3.org/2006/12/xml-c14n11");
		else if (t.equals("C14N11_COMMENTS"))
			dst.setText("http://www.w3.org/2006/12/xml-c14n11#WithComments");
		else if (t.equals("EXC_C14N"))
			dst.setText(CanonicalizationMethod.EXCLUSIVE);
		else if (t.equals("EXC_C14N_COMMENTS"))
			dst.setText(CanonicalizationMethod.EXCLUSIVE_WITH_COMMENTS);
		else if (t.equals("BASE64"))
			dst.setText(Transform.BASE64);
		else
			dst.setText(type.trim());
	}

	protected void setOutputValue(String value) {
		outputValue = value == null ? "" : value;
	}

	protected String getOutputValue() {
		return outputValue;
	}

	protected void setInputValue(String value) {
		inputValue = value == null ? "" : value;
	}

	public abstract boolean isReadFromProgressEvent();

	public abstract boolean isWriteToProgressEvent();

	public abstract boolean isOmitDeclaration();

	public abstract void setOmitDeclaration(boolean value);

	public abstract boolean isStandaloneDocument();

	public abstract void setStandaloneDocument(boolean value);

	public abstract int getLogLevel();

	public abstract void log(String message, int level);

	public abstract void onBlock(int from, int to, boolean[] hints);

	public abstract void setOutput(String name);

	public abstract String getOutput();

	public abstract void setInput(String value);

	/** A listener callback: the message is logged at its level. */
	public void onMessage(String message, int level) {
		log(message, level);
	}
}
