/*
 * Evaluates a function that takes no arguments and returns the current time in the default time
 * zone, formatted as text.
 */
package PelleRa;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CurrentTimestampFunction extends FunctionBase implements Evaluable
{
    @Override
    public String evaluate(String[] parameters)
        throws EvaluationException
    {
        // Check the parameters
        if (parameters.length != 0)
            throw ErrorFactory.create(
                    StringUtils.nameOf(this), 
                    "No parameters are accepted.", 
                    new Object[] {});

        // Get the current time
        Calendar m_calendar = Calendar.getInstance();
        Date m_timestamp = m_calendar.getTime();
        // A new SimpleDateFormat per call means its mutable state is never shared; Z appends the
        // zone offset, such as -0500.
        SimpleDateFormat formatter = 
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        return formatter.format(m_timestamp);
    }
}
