/*
 * Keeps string settings in a map, either as one shared store per project name or as a standalone
 * read-only store. Integers are stored in their decimal string form.
 */
package PelleRa;

import java.util.HashMap;

class SettingsStore implements SettingsSource, SettingsSink {
	private static final Object LOCK = new Object();

	private static final HashMap<String, SettingsStore> INSTANCES = new HashMap<String, SettingsStore>();

	private HashMap<String, String> values = new HashMap<String, String>();
	/**
	 * Checked only by clear; setValue, setIntValue and remove still change a read-only store.
	 */
	private boolean readOnly = false;

	/**
	 * One shared store per project; every lookup of the shared map runs under the lock.
	 */
	public static SettingsStore getInstance(String project) {
		synchronized (LOCK) {
			if (INSTANCES.containsKey(project)) {
				return INSTANCES.get(project);
			}

			SettingsStore store = new SettingsStore(false);

			INSTANCES.put(project, store);

			return store;
		}
	}

	/**
	 * Each call returns a new store that is not registered under any project.
	 */
	public static SettingsStore createReadOnly() {
		return new SettingsStore(true);
	}

	private SettingsStore(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public boolean exists(String string) throws Exception {
		return this.values.containsKey(string);
	}

	@Override
	public String getValue(String key) throws Exception {
		// An absent key gives null.
		if (this.values.containsKey(key)) {
			return this.values.get(key);
		}

		return null;
	}

	@Override
	public void setIntValue(String key, int value) throws Exception {
		this.values.put(key, String.valueOf(value));
	}

	@Override
	public void setValue(String key, String value) throws Exception {
		this.values.put(key, value);
	}

	@Override
	public void remove(String string) throws Exception {
		this.values.remove(string);
	}

	@Override
	public void clear() throws Exception {
		// A read-only store keeps its values.
		if (!this.readOnly)
			this.values.clear();
	}
}
