/*
 * Parses the input as a date in the default time zone, using the first argument, if any, as the
 * parse type. It returns the name of that date's weekday, and any failure becomes a
 * FunctionException.
 */
package PelleRa;

public class ErrorMessageFormatter extends FunctionBase implements Evaluable {
    
    @Override
    public String evaluate(String s, String[] args) throws FunctionException {
        try {
            String type = (args != null && args.length > 0) ? args[0] : null;
            // Day-of-week values shift down by one, so 1 gives index 0 and 0 gives -1.
            int code = StringUtils.parseDate(s, TimeZones.getDefault(), type).getDayOfWeek() - 1;
            // wrap around to the last index
            if (code < 0) {
                code = 6;
            }
            return StringUtils.dayName(code);
        } catch (Exception e) {
            throw new FunctionException(StringUtils.nameOf(this), StringUtils.getMessage(e));
        }
    }
}
