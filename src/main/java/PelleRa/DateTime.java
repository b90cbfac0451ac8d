package PelleRa;

import java.sql.Timestamp;
import java.util.Date;

/**
 * A point in time as the driver hands it to JDBC.
 */
public class DateTime {
    private final Date date;

    public DateTime(Date date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return new Timestamp(date.getTime()).toString();
    }
}
