/*
 * Formats a number string into a decimal string of fixed width. The arguments are the number, an
 * optional width (default 10) and an optional count of decimals, capped at 16. The value is
 * rounded half up and a minus sign takes one place of the width. An integer part too wide gives a
 * row of '*', and decimals are shown only as far as the width leaves room.
 */
package PelleRa;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatter extends FunctionBase implements StringFunction{
	public NumberFormatter(){}
	@Override
	public String evaluate(String[] args) throws FunctionException {
            if(args.length < 1)
                throw FunctionErrors.create("STR", "You must set one parameter.", new Object[0]);
            else
            if(args.length > 3)
                throw FunctionErrors.create("STR", "You can set at most three parameters.", new Object[0]);
            double number;
            try
            {
                number = Double.parseDouble(args[0]);
            }
            catch(Exception e)
            {
                throw FunctionErrors.create("STR", "You must provide a number to convert.", new Object[0]);
            }
            int maxlen = 10;
            if(args.length > 1)
            {
                // A width that does not parse stays -1 and is rejected below; the same holds for
                // decimals.
                maxlen = -1;
                try
                {
                    maxlen = Integer.parseInt(args[1]);
                }
                catch(Exception exception) { }
                if(maxlen < 0)
                    throw FunctionErrors.create("STR", "You must specify a positive number for the length.", new Object[0]);
            }
            // A width of zero returns null before any formatting.
            if(maxlen == 0)
                return null;
            int decimals = -1;
            if(args.length > 2)
            {
                try
                {
                    decimals = Integer.parseInt(args[2]);
                }
                catch(Exception exception1) { }
                if(decimals < 0)
                    throw FunctionErrors.create("STR", "You must provide a positive number for the decimal parameter.", new Object[0]);
                if(decimals > 16)
                    decimals = 16;
            }
            String sign;
            sign = "";
            if(number < 0.0D)
            {
                sign = "-";
                number = Math.abs(number);
                // The sign uses one place, so a negative number with width 1 ends with width 0 and
                // returns an empty string.
                maxlen--;
            }
            // Rounding first lets a carry reach the integer part, e.g. 2.996 with 2 decimals gives "3.00".
            number = roundHalfUp(Math.max(decimals, 0), number);
            long left = floorToLong(Math.floor(number));
            String res3 = "";
            // Integer part does not fit: fill the whole width with '*'
            if(longToString(left).length() > maxlen)
            {
                // One star per place of the width, so 12345 with width 3 gives "***".
                for(; maxlen-- > 0; res3 = res3 + "*");
                return res3;
            }         
            String lS = longToString(left);
            int remain = maxlen - lS.length();
            // Without a decimals argument, decimals is -1 and the value was already rounded to an
            // integer, so "2.5" gives "3".
            if(decimals <= 0)
                return sign + lS;
            // At least two free places are needed: one for the point and one for a digit.
            if(remain <= 1)
                return sign + lS;
            remain--;
            String res = lS + ".";            
            double right;
            right = roundHalfUp(decimals, number % 1.0D);
            // Digits beyond the free width are cut, not rounded: 3.14159 with width 4 and 3
            // decimals rounds to 3.142, leaves 2 places after the point, and gives "3.14".
            int useDecimals = Math.min(remain, decimals);
            // Adding 1.0 keeps leading zeros of the fraction; the leading "1" is cut off again. The
            // digits are shifted in decimal, so 2.15 keeps "15" instead of a binary "14.999".
            String res2 = longToString(new BigDecimal(Double.toString(right + 1.0D)).movePointRight(useDecimals).longValue()).substring(1);
            return sign + res + res2;
	}
        private static long floorToLong(double d)
        {
            return new Double(d).longValue();        
        }
        private static String longToString(long l)
        {         
            String result = l+"";             
             return result;        
        }        
        /**
         * Uses the exact binary value of the double, so HALF_UP applies to that value rather than
         * to its decimal text.
         */
        private static double roundHalfUp(int precision, double value) {      
        return new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP).doubleValue();
    }      
}
