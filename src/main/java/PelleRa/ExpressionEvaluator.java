/*
 * Evaluates a binary condition between two operand objects with SQL-like three-valued logic: most
 * comparisons return a Boolean, or null (unknown) when an operand is null. evaluate dispatches on
 * the Operator. Each comparison helper first picks a comparison kind from the runtime types of
 * both operands, then converts both sides to that kind through the shared ValueConverter before
 * comparing. The caseSensitive flag fixed at construction decides whether text equality, ordering,
 * containment and LIKE fold case through ConfigUtil.
 */
package PelleRa;

import java.math.BigDecimal;

public final class ExpressionEvaluator implements ConditionEvaluator{
	private final boolean caseSensitive;
	private final ValueConverter converter;
	
	public ExpressionEvaluator(DataFactory _dfactory,boolean _casesensitive){
		converter = new ValueConverter(_dfactory);
		caseSensitive = _casesensitive;
	}
	
	@Override
	public Object evaluate(Object opa, Object opb, Operator op)throws Exception{
		
		switch(op){
			case EQUAL : return equalValues(opa, opb);
			// Negates only a known result, so an unknown comparison stays null instead of turning
			// into true.
			case NOT_EQUAL : { Object res = equalValues(opa, opb); if(res == null){ return res; } return !(boolean)res; }
			case BIGGER : return greaterThan(opa, opb,false);
			case BIGGER_EQUAL : return greaterThan(opa, opb,true);
			case SMALLER : return lessThan(opa, opb,false);
			case SMALLER_EQUAL : return lessThan(opa, opb,true);
			case IN : return inList(opa,opb);
			case NOT_IN : return notInList(opa, opb);
			case CONTAINS : return contains2(opa, opb);
			case LIKE : return like(opa, opb);
			// IS and IS NOT always yield a plain boolean, never null.
			case IS : return isEqualTo(opa,opb);
			case IS_NOT: return !isEqualTo(opa,opb);
			case DISTINCT_FROM : return distinctFrom(opa,opb);
			case NOT_DISTINCT_FROM : return notDistinctFrom(opa,opb);
			// Any operator not listed evaluates to false.
			default : return false;
		}
		
		
	}
	
	// 1 text, 2 integer or boolean, 3 floating point, 4 typed value, 5 list, 6 decimal, 7 none
	private int compareKind(Object opa, Object opb){
		
		if( isBoolean(opa) || isBoolean(opb) ){
			return 2;
		}else if( isList(opa) || isList(opb) ){
			return 5;
		}else if( isTypedValue(opa) || isTypedValue(opb) ){
			return 4;
		}else if( isDecimal(opa) || isDecimal(opb) ){
			return 6;
		}else if( isFloating(opa) || isFloating(opb) ){
			return 3;
		}else if( isNothing(opa) || isNothing(opb) ){
			return 7;
		}else if( isInteger(opa) || isInteger(opb) ){
			return 2;
		}else{
			return 1;
		}
	}
	private boolean isNothing(Object check){
		return false;
	}

	private boolean isInteger(Object check){
		return check instanceof Long || check instanceof Integer || check instanceof Short || check instanceof Byte;
	}	
	private boolean isFloating(Object check){
		return check instanceof Double || check instanceof Float; 
	}	
	private boolean isDecimal(Object check){
		return check instanceof BigDecimal;
	}	
	private boolean isList(Object check){
		// A list is a TypedValue whose type code is 1.
		return check instanceof TypedValue && ( (TypedValue)check ).getType() == 1;
	}
	private boolean isTypedValue(Object check){
		return check instanceof TypedValue;
	}

	private boolean isBoolean(Object check){
		return check instanceof Boolean;
	}
	
	/**
	 * Returns null when either side is null, otherwise the result of comparing both sides after
	 * conversion to the kind chosen by compareKind.
	 */
	private Object equalValues(Object opa, Object opb)throws Exception{
		
		if( opa != null && opb != null ){
			
			int kind = compareKind(opa,opb);

			if(kind == 1){
				String as = converter.asString(opa,"");
				String bs = converter.asString(opb,"");
				return caseSensitive ? ConfigUtil.stringEquals(as, bs) : ConfigUtil.stringEqualsIgnoreCase(as,bs);
			}else if(kind == 2){
				// Booleans also land here, so they are compared as longs; 0L is the converter
				// fallback for each side.
				return converter.asLong(opa, 0L) == converter.asLong(opb, 0L); 
			}else if(kind == 6){
				return converter.asDecimal(opa, new BigDecimal(0)).compareTo(converter.asDecimal(opb, new BigDecimal(0)) ) == 0;
			}else if(kind == 7){
				return 0;
			}else if(kind == 3){
				// Exact double equality, so 0.1 + 0.2 does not equal 0.3.
				return converter.asDouble(opa, 0.0D) == converter.asDouble(opb, 0.0D);
			}else if(kind == 5){
					
				TypedValue zfa = converter.asListValue(opa, (TypedValue)null);
				TypedValue zfb = converter.asListValue(opb, (TypedValue)null);
				
				// When a conversion gives no typed value the result is false rather than unknown.
				if( zfa == null || zfb == null ){
					return false;
				}
				
				// Typed values match on their long value alone.
				return zfa.getLongValue() == zfb.getLongValue();

			}else if(kind == 4){
				
				TypedValue zfa = converter.asTypedValue(opa, (TypedValue)null);
				TypedValue zfb = converter.asTypedValue(opb, (TypedValue)null);
				
				if( zfa == null || zfb == null ){
					return false;
				}
				
				return zfa.getLongValue() == zfb.getLongValue();
				
			}else{
				return opa == opb;
			}		
		
		}
		return null;
		
	}
	
	
	/**
	 * equal selects >= instead of >; a null operand gives null.
	 */
	private Object greaterThan(Object opa,Object opb,boolean equal)throws Exception{
		if( opa != null && opb != null ){
			
			int kind = compareKind(opa,opb);

			if(kind == 1){
				String as = converter.asString(opa,"");
				String bs = converter.asString(opb,"");
				if(	!caseSensitive){
					as = ConfigUtil.foldCase(as);
					bs = ConfigUtil.foldCase(bs);
				}
				// String.compareTo orders by character code, so "10" is less than "9", and with
				// caseSensitive set "B" is less than "a".
				return equal ? as.compareTo(bs) >= 0 : as.compareTo(bs) > 0;
			}else if(kind == 2){
				long l = converter.asLong(opa, 0L);
				long r = converter.asLong(opb, 0L);
				return equal ? l >= r : l > r; 
			}else if(kind == 6){
				BigDecimal l = converter.asDecimal(opa, new BigDecimal(0));
				BigDecimal r = converter.asDecimal(opb, new BigDecimal(0));
				return  equal ? l.compareTo(r) >= 0 : l.compareTo(r) > 0;
			}else if(kind == 7){
				return 0;
			}else if(kind == 3){
				double l = converter.asDouble(opa, 0.0D);
				double r = converter.asDouble(opb, 0.0D);
				return  equal ? l >= r : l > r; 
			}else if(kind == 5 || kind == 4){
				
				// Kinds 4 and 5 share this path and differ only in which converter method builds
				// the typed values.
				TypedValue zfa = kind == 4 ? converter.asTypedValue(opa, (TypedValue)null) : converter.asListValue(opa, (TypedValue)null);
				TypedValue zfb = kind == 4 ? converter.asTypedValue(opb, (TypedValue)null) : converter.asListValue(opb, (TypedValue)null);
				
				if(zfa == null || zfb == null){
					return false;
				} 
				long l = zfa.getLongValue();
				long r = zfb.getLongValue();
				
				return  equal ? l >= r : l > r; 
			}else{
				return false;
			}	
		}
		return null;
	}
	
	/**
	 * Mirrors greaterThan with the comparisons reversed; equal selects <=.
	 */
	private Object lessThan(Object opa,Object opb,boolean equal)throws Exception{
		if( opa != null && opb != null ){
			
			int kind = compareKind(opa,opb);

			if(kind == 1){
				String as = converter.asString(opa,"");
				String bs = converter.asString(opb,"");
				if(	!caseSensitive){
					as = ConfigUtil.foldCase(as);
					bs = ConfigUtil.foldCase(bs);
				}
				return equal ? as.compareTo(bs) <= 0 : as.compareTo(bs) < 0;
			}else if(kind == 2){
				long l = converter.asLong(opa, 0L);
				long r = converter.asLong(opb, 0L);
				return equal ? l <= r : l < r; 
			}else if(kind == 6){
				BigDecimal l = converter.asDecimal(opa, new BigDecimal(0));
				BigDecimal r = converter.asDecimal(opb, new BigDecimal(0));
				return  equal ? l.compareTo(r) <= 0 : l.compareTo(r) < 0;
			}else if(kind == 7){
				return 0;
			}else if(kind == 3){
				double l = converter.asDouble(opa, 0.0D);
				double r = converter.asDouble(opb, 0.0D);
				return  equal ? l <= r : l < r; 
			}else if(kind == 5 || kind == 4){
				
				TypedValue zfa = kind == 4 ? converter.asTypedValue(opa, (TypedValue)null) : converter.asListValue(opa, (TypedValue)null);
				TypedValue zfb = kind == 4 ? converter.asTypedValue(opb, (TypedValue)null) : converter.asListValue(opb, (TypedValue)null);

				if(zfa == null || zfb == null){
					return false;
				} 
				long l = zfa.getLongValue();
				long r = zfb.getLongValue();
				return  equal ? l <= r : l < r;
			}else{
				return false;
			}	
		
		}
		return null;
	}

	
	/**
	 * Only text operands can match; a null operand makes the result unknown (null).
	 */
	private Object contains2(Object opa, Object opb)throws Exception{
		
		if(opa == null || opb == null){
			return null;
		}
		int kind = compareKind(opa,opb);
		
		if(kind == 1){
			String as = converter.asString(opa,"");
			String bs = converter.asString(opb,"");
			
			// Without case sensitivity both sides are folded before the substring test, so "ABC"
			// contains "b".
			if( caseSensitive ){
				return as.contains(bs);
			}else{
				return ConfigUtil.foldCase(as).contains(ConfigUtil.foldCase(bs));
			}
			
		}else{
			return false;
		}
	}
	
	/**
	 * The right operand is the pattern: ConfigUtil.toLikePattern converts it, and PatternMatcher
	 * tests the left text against it; only text operands can match, and a null operand gives null.
	 */
	private Object like(Object opa, Object opb)throws Exception{
		
		if(opa == null || opb == null){
			return null;
		}
		int kind = compareKind(opa,opb);
		
		if(kind == 1){
			String as = converter.asString(opa,"");
			String bs = converter.asString(opb,"");
			
			if( caseSensitive ){
				return PatternMatcher.matches(as, ConfigUtil.toLikePattern(bs));
			}else{
				return PatternMatcher.matchesIgnoreCase(as, ConfigUtil.toLikePattern(bs));
			}
			
		}else{
			return false;
		}
		
	}

	
	/**
	 * A list that is not an Object[], including null, gives false. Otherwise the first equal
	 * element returns true, and if none match but some comparison was unknown (a null element) the
	 * result is null. Example: 2 IN {1, null} gives null, while 1 IN {1, null} gives true.
	 */
	private Object inList(Object opa, Object list)throws Exception{
		if(opa == null){
			return null;
		}else{
			boolean isNull = false;
			if(list instanceof Object[]){
				Object values[] = (Object[])list;
				for(Object check : values){
					Object result = equalValues(opa, check);
					if(result == null){
						isNull = true;
					}else if((boolean)result){
						return true;
					}
				}
				if(isNull){
					return null;
				}
				return false;
			}else{
				return false;
			}
		}
		
	}

	/**
	 * Inverse of inList: a match gives false, an unknown comparison with no match gives null, and
	 * a list that is not an Object[] gives true.
	 */
	private Object notInList(Object opa, Object list)throws Exception{
	
		if(opa == null){
			return null;
		}else{
			boolean isNull = false;
			if(list instanceof Object[]){
				Object values[] = (Object[])list;
				for(Object check : values){
					Object result = equalValues(opa, check);
					if(result == null){
						isNull = true;
					}else if((boolean)result){
						return false;
					}
				}
				if(isNull){
					return null;
				}
				return true;
			}else{
				return true;
			}
		}

	}

	/**
	 * A null right side matches only a null left side. A Boolean right side compares both operands
	 * as booleans, with false as the converter fallback. Any other right side gives false.
	 */
	private boolean isEqualTo(Object opa, Object opb)throws Exception{
		if(opb == null){
			if(opa == null){
				return true;
			}else{
				return false;
			}
		}else{
			if(opb instanceof Boolean){
				boolean asb = converter.asBoolean(opa, false);
				boolean bsb = converter.asBoolean(opb, false);
				return asb == bsb;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Two nulls are not distinct and a single null is distinct; otherwise equality is negated, and
	 * a non-Boolean equality result is passed through unchanged.
	 */
	private Object distinctFrom(Object opa, Object opb)throws Exception{
		if(opa == null && opb == null){
			return false;
		}
		if(opa == null || opb == null){
			return true;
		}else{
			Object result = equalValues(opa, opb);
			if(result instanceof Boolean){
				return !((Boolean)result);
			}else{
				return result;
			}
		}
	}

	/**
	 * Treats two nulls as equal and one null as unequal, otherwise returns equalValues as is.
	 */
	private Object notDistinctFrom(Object opa, Object opb)throws Exception{
		if(opa == null && opb == null){
			return true;
		}
		if(opa == null || opb == null){
			return false;
		}else{
			Object result = equalValues(opa, opb);
			return result;
		}
	}

}
