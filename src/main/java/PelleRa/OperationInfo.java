package PelleRa;

import java.util.Vector;

/**
 * A script operation: its description, input parameters and output columns.
 */
public class OperationInfo {
	public Vector<ParamInfo> inputs = new Vector<ParamInfo>();
	public Vector<ParamInfo> outputs = new Vector<ParamInfo>();
	/**
	 * The description starts empty, not null.
	 */
	public String description = "";
}
