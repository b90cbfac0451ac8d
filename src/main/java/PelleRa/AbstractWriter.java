package PelleRa;

/**
 * Base of the writer components: the output encoding and the named-property hook that config
 * reaches.
 */
public abstract class AbstractWriter {
	protected final Object connection;
	/**
	 * The output encoding is utf-8 until setEncoding changes it.
	 */
	private String encoding = "utf-8";

	protected AbstractWriter(Object connection) {
		this.connection = connection;
	}

	public void setEncoding(String value) {
		encoding = value;
	}

	public String getEncoding() {
		return encoding;
	}

	/** Reads ("Name") or sets ("Name=value") a named property. */
	public String config(String setting) {
		// This throws ServiceException 201 for every name, unless a subclass's getProperty knows
		// it.
		return getProperty(new PropertySource(setting));
	}

	protected String getProperty(PropertySource property) throws ServiceException {
		throw new ServiceException(201, "Unknown property: \"" + property.getName() + "\".");
	}

	public abstract void log(int event, String msg);
}
