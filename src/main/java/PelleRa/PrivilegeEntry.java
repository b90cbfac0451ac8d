/*
 * Holds a name and a map of privilege flags; a privilege absent from the map reads as NO. clone
 * gives a copy whose flags change independently of the original's.
 */
package PelleRa;

import java.util.EnumMap;

/**
 * The privileges granted under one name; a privilege not set is NO.
 */
abstract class PrivilegeEntry implements Cloneable {
	private final String name;
	/**
	 * Not final because clone replaces it with the copy's own map.
	 */
	private EnumMap<Privilege, PrivilegeFlag> flags = new EnumMap<Privilege, PrivilegeFlag>(Privilege.class);

	protected PrivilegeEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPrivilege(Privilege privilege, PrivilegeFlag flag) {
		flags.put(privilege, flag);
	}

	public PrivilegeFlag getPrivilege(Privilege privilege) {
		PrivilegeFlag flag = flags.get(privilege);
		return flag == null ? PrivilegeFlag.NO : flag;
	}

	@Override
	public Object clone() {
		try {
			PrivilegeEntry copy = (PrivilegeEntry) super.clone();
			// Without this copy, super.clone would leave both entries sharing one map.
			copy.flags = new EnumMap<Privilege, PrivilegeFlag>(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
