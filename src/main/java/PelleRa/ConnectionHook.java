/*
 * Toggleable hook that rewrites command text for the data nodes it matches.
 */
package PelleRa;

interface ConnectionHook {
	void setActive(boolean active) throws Exception;
	boolean isActive() throws Exception;
	String transform(String commandText) throws Exception;
	boolean matches(DataNode target);
}
