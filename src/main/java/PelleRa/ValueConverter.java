package PelleRa;

import java.math.BigDecimal;

/**
 * Converts values to the JDBC type a column is read as; a value that cannot be converted gives the
 * default.
 */
public class ValueConverter implements ValueFormatter {
    public static final ValueConverter DEFAULT = new ValueConverter();

    private String pattern;

    /**
     * The pattern dates and times are written in as text; without one they print as ISO text.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String format(Object value) {
        if (value instanceof DateTime && pattern != null)
            return ((DateTime) value).format(pattern, false);
        if (ValueUtils.isContainer(value))
            return ValueUtils.format(value, false, true);
        return value == null ? null : value.toString();
    }

    public int toInt(Object value, int defaultValue) {
        BigDecimal d = toDecimal(value, null);
        return d == null ? defaultValue : d.intValue();
    }

    public long toLong(Object value, long defaultValue) {
        BigDecimal d = toDecimal(value, null);
        return d == null ? defaultValue : d.longValue();
    }

    public float toFloat(Object value, float defaultValue) {
        BigDecimal d = toDecimal(value, null);
        return d == null ? defaultValue : d.floatValue();
    }

    public double toDouble(Object value, double defaultValue) {
        BigDecimal d = toDecimal(value, null);
        return d == null ? defaultValue : d.doubleValue();
    }

    public short toShort(Object value, short defaultValue) {
        BigDecimal d = toDecimal(value, null);
        return d == null ? defaultValue : d.shortValue();
    }

    /**
     * Numbers, booleans (1 or 0) and numeric text convert; anything else gives the default.
     */
    public BigDecimal toDecimal(Object value, BigDecimal defaultValue) {
        if (value instanceof BigDecimal)
            return (BigDecimal) value;
        if (value instanceof Boolean)
            return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
        if (value == null)
            return defaultValue;
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }
}
