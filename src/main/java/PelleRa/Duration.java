/*
 * Decodes a CQL duration from its serialized bytes into three signed counts and prints them in
 * CQL's unit notation. parse reads the three variable-length integers in order, advancing a shared
 * one-element position array.
 */
package PelleRa;

/**
 * A CQL duration: months, days and nanoseconds, each a zigzag-encoded variable-length integer.
 */
public class Duration {
    private final long months;
    private final long days;
    private final long nanos;

    private Duration(long months, long days, long nanos) {
        this.months = months;
        this.days = days;
        this.nanos = nanos;
    }

    public static Duration parse(byte[] bytes) throws Exception {
        int[] at = new int[1];
        return new Duration(readVInt(bytes, at), readVInt(bytes, at), readVInt(bytes, at));
    }

    private static long readVInt(byte[] bytes, int[] at) throws Exception {
        if (at[0] >= bytes.length)
            throw Messages.dataSourceError("Invalid duration value.");
        int first = 0xff & bytes[at[0]++];
        // The count of leading one bits is the number of extra bytes.
        int extra = Math.min(8, Integer.numberOfLeadingZeros(~first << 24));
        long value = first & (0xff >> extra);
        for (int i = 0; i < extra; i++)
            value = (value << 8) | (0xff & bytes[at[0]++]);
        // Zigzag decoding: 4 becomes 2 and 3 becomes -2.
        return (value >>> 1) ^ -(value & 1);
    }

    /**
     * Formats like CQL does, for example 1y2mo3d4h5m6s7ms.
     */
    public String format() {
        StringBuilder sb = new StringBuilder();
        // One leading minus covers all three parts, since each part is printed as an absolute
        // value.
        if (months < 0 || days < 0 || nanos < 0)
            sb.append('-');
        long m = Math.abs(months);
        long n = Math.abs(nanos);
        append(sb, m / 12, "y");
        append(sb, m % 12, "mo");
        append(sb, Math.abs(days), "d");
        append(sb, n / 3600000000000L, "h");
        append(sb, n / 60000000000L % 60, "m");
        append(sb, n / 1000000000L % 60, "s");
        append(sb, n / 1000000L % 1000, "ms");
        append(sb, n / 1000L % 1000, "us");
        append(sb, n % 1000, "ns");
        // All-zero parts, with or without the sign, print as 0s.
        return sb.length() == 0 || sb.toString().equals("-") ? "0s" : sb.toString();
    }

    private static void append(StringBuilder sb, long value, String unit) {
        if (value != 0)
            sb.append(value).append(unit);
    }
}
