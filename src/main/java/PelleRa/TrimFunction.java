/*
 * Returns the value passed through StringUtils.trim; params are ignored.
 */
package PelleRa;

public class TrimFunction extends BaseFunction implements Evaluable{


@Override
public String evaluate(String val, String[] params) throws EngineException{
	return StringUtils.trim(val);	
}
}
