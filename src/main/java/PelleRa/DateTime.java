package PelleRa;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * A point in time with its zone, parsed from and printed as text, as the driver hands it to JDBC.
 */
public class DateTime {
	private final ZonedDateTime value;

	public DateTime(Date date) {
		this(date, TimeZone.getDefault());
	}

	public DateTime(Date date, TimeZone zone) {
		// Keeps the millisecond instant and shows it in the given zone.
		this(ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(date.getTime()), zone.toZoneId()));
	}

	private DateTime(ZonedDateTime value) {
		this.value = value;
	}

	public static DateTime now() {
		return new DateTime(new Date());
	}

	/**
	 * The day of the week, 0 for Sunday to 6 for Saturday.
	 */
	public int getDayOfWeek() {
		// ISO numbers Monday 1 to Sunday 7; modulo 7 turns Sunday into 0 and leaves the rest.
		return value.getDayOfWeek().getValue() % 7;
	}

	/**
	 * Parses an ISO date ("2024-05-01"), date and time ("2024-05-01 10:00:00.123", with a space or
	 * T) with or without a zone offset. Without a zone the time is taken in UTC when utc is set,
	 * else in the local zone; with local set, the result is moved to the local zone.
	 */
	public static DateTime parse(String text, boolean local, boolean utc) throws DriverException {
		if (text == null)
			throw Messages.sqlError("The date and time value is null.");
		// Lets a space stand in for T between date and time.
		String t = text.trim().replace(' ', 'T');
		ZoneId defaultZone = utc ? ZoneOffset.UTC : ZoneId.systemDefault();
		ZonedDateTime z;
		try {
			// Ten characters or fewer is a date alone, taken at midnight in the default zone.
			if (t.length() <= 10)
				z = LocalDate.parse(t).atStartOfDay(defaultZone);
			else if (t.endsWith("Z") || t.matches(".*T.*[+-]\\d\\d:?\\d\\d$")) {
				// OffsetDateTime wants a colon in the offset, so +0530 becomes +05:30.
				if (t.matches(".*[+-]\\d{4}$"))
					t = t.substring(0, t.length() - 2) + ":" + t.substring(t.length() - 2);
				z = OffsetDateTime.parse(t).toZonedDateTime();
			} else
				z = LocalDateTime.parse(t).atZone(defaultZone);
		} catch (DateTimeParseException e) {
			throw Messages.sqlError("\"{0}\" is not a date and time.", text);
		}
		// Only the zone shown changes; the instant stays the same.
		return new DateTime(local ? z.withZoneSameInstant(ZoneId.systemDefault()) : z);
	}

	/**
	 * Prints with a pattern in which f stands for a fraction digit and z for the zone offset
	 * (+0000); with utc the time is printed in UTC.
	 */
	public String format(String pattern, boolean utc) {
		// Every f and z is replaced, even inside quoted text; other letters keep
		// DateTimeFormatter's meaning.
		String p = pattern.replace('f', 'S').replace('z', 'Z');
		return DateTimeFormatter.ofPattern(p).format(utc ? value.withZoneSameInstant(ZoneOffset.UTC) : value);
	}

	public Date toDate() {
		return Date.from(value.toInstant());
	}

	@Override
	public String toString() {
		// Printed in the JVM's default zone, whatever zone the value carries.
		return Timestamp.from(value.toInstant()).toString();
	}
}
