package PelleRa;

/**
 * An input or output parameter of a script operation; an empty data type means string.
 */
public class ParamInfo {
	public String name;
	/**
	 * Public and mutable, so callers may change the type after construction.
	 */
	public String dataType;

	public ParamInfo(String name, String dataType) {
		this.name = name;
		this.dataType = dataType;
	}
}
