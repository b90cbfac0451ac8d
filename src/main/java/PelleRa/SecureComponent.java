package PelleRa;

import java.util.Map;

/**
 * A component with named settings, a mode, and message, log and progress events that subclasses
 * pass on to their listener.
 */
public class SecureComponent extends PropertyHandler {
	/**
	 * Only stored and read back here.
	 */
	private int mode;

	public SecureComponent(Object owner, Object events) {
		super(owner, events);
	}

	/**
	 * Does nothing here, like fireLog and fireProgress; subclasses override them to reach a
	 * listener.
	 */
	public void fireMessage(int messageId, String messageText) {
	}

	public void fireLog(String text) {
	}

	public void fireProgress(long messageId, int messageNumber, int subMessageNumber, boolean[] flags) {
	}

	/**
	 * Drops every stored setting.
	 */
	public void reset() throws ServiceException {
		values().clear();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public Map<String, String> getConfig() {
		return values();
	}
}
