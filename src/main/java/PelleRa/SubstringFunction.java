/*
 * Returns part of the value starting at the zero-based index in params[0], with an optional length
 * in params[1]. For "abcdef" with "2" and "3", the result is "cde".
 */
package PelleRa;

public class SubstringFunction extends BaseFunction implements Evaluable{

@Override
public String evaluate(String val, String[] params) throws EngineException{
	if(params.length < 1){
		throw new EngineException(StringUtils.nameOf(this), "You must set one parameter.");
	}
	
	if(StringUtils.isNullOrEmpty(val)){ return "";}
	
	int start = StringUtils.toInt(params[0], 0);
	// A negative start becomes 0. A length of -1, which is used when params[1] is absent, takes
	// the rest of the value, and a length running past the end stops at the end.
	if(start < 0){start = 0;}
	if(start >= val.length()){ return "";}
	int length = -1;
	if(params.length > 1){
		length = StringUtils.toInt(params[1], -1);
	}
	
	if(length == 0){ return "";}
	
	if(length < 0){
	return val.substring(start);
	}
	else{
		return val.substring(start, Math.min(val.length(), start + length));
	}
}
}
