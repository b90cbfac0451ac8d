package PelleRa;

/**
 * Symbolic key of a schema object; keys with the same name are equal.
 */
class Key {
	final String name;

	Key(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof Key && name.equals(((Key) object).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
