package PelleRa;

import java.math.BigDecimal;
import java.sql.Types;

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

    public ValueConverter() {
    }

    public ValueConverter(DataFactory factory) {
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

    public String asString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public long asLong(Object value, long defaultValue) {
        return toLong(value, defaultValue);
    }

    public double asDouble(Object value, double defaultValue) {
        return value instanceof Number && !(value instanceof BigDecimal) ? ((Number) value).doubleValue()
                : toDouble(value, defaultValue);
    }

    public BigDecimal asDecimal(Object value, BigDecimal defaultValue) {
        return value instanceof Double || value instanceof Float ? new BigDecimal(value.toString())
                : toDecimal(value, defaultValue);
    }

    /**
     * Booleans, numbers (not 0 is true) and the texts true, false, 1 and 0; anything else gives the
     * default.
     */
    public boolean asBoolean(Object value, boolean defaultValue) {
        if (value instanceof Boolean)
            return (Boolean) value;
        if (value instanceof Number)
            return ((Number) value).doubleValue() != 0;
        String text = value == null ? "" : value.toString().trim();
        if (text.equalsIgnoreCase("true") || text.equals("1"))
            return true;
        if (text.equalsIgnoreCase("false") || text.equals("0"))
            return false;
        return defaultValue;
    }

    public TypedValue asTypedValue(Object value, TypedValue defaultValue) {
        return value instanceof TypedValue ? (TypedValue) value : defaultValue;
    }

    /**
     * A typed value holding a list (type 1), else the default.
     */
    public TypedValue asListValue(Object value, TypedValue defaultValue) {
        return value instanceof TypedValue && ((TypedValue) value).getType() == 1 ? (TypedValue) value
                : defaultValue;
    }

    /**
     * The value as the given JDBC type; a type without a conversion keeps the value as it is.
     */
    public Object convert(Object value, int sqlType, int size, Object format) {
        if (value == null)
            return null;
        switch (sqlType) {
        case Types.TINYINT:
            return (byte) toLong(value, 0);
        case Types.SMALLINT:
            return toShort(value, (short) 0);
        case Types.INTEGER:
            return toInt(value, 0);
        case Types.BIGINT:
            return toLong(value, 0);
        case Types.REAL:
        case Types.FLOAT:
            return (float) asDouble(value, 0);
        case Types.DOUBLE:
            return asDouble(value, 0);
        case Types.DECIMAL:
        case Types.NUMERIC:
            return asDecimal(value, null);
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.NVARCHAR:
            return asString(value, null);
        case Types.BIT:
        case Types.BOOLEAN:
            return asBoolean(value, false);
        default:
            return value;
        }
    }
}
