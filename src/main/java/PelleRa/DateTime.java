package PelleRa;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A point in time as seen in a time zone, as the driver hands it to JDBC.
 */
public class DateTime {
	private final Calendar calendar;

	public DateTime(Date date) {
		this(date, TimeZone.getDefault());
	}

	public DateTime(Date date, TimeZone zone) {
		calendar = Calendar.getInstance(zone);
		calendar.setTime(date);
	}

	public static DateTime now() {
		return new DateTime(new Date(), TimeZone.getDefault());
	}

	/**
	 * The day of the week, 0 for Sunday to 6 for Saturday.
	 */
	public int getDayOfWeek() {
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	public String toString() {
		return new Timestamp(calendar.getTimeInMillis()).toString();
	}
}
