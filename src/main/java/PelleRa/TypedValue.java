/*
 * Holds one typed value in a DataItem buffer and reads or writes it according to a type code.
 * initValue allocates storage and sets the code, and each typed accessor first checks the code and
 * throws ServiceException 111 on a mismatch. Setters store the data and then commit it. toString
 * appends the base text, a line break, indent tabs and a labelled rendering of the value.
 */
package PelleRa;

public class TypedValue extends DataItem
{
    /**
     * It is 0 after construction, a code that no accessor accepts, so any typed access throws
     * until initValue sets a code.
     */
    private int m_valueType;
    /**
     * Reused by getString and cleared on each call, so the returned String is the only lasting
     * result.
     */
    private TextBuilder buffer;
    /**
     * The number of tabs toString writes before the value; it defaults to 1.
     */
    protected int indent;

    public TypedValue()
    {
        this.buffer = new TextBuilder();

        m_valueType = 0;
        this.indent = 1;
    }

    public void initValue(int initLength, int valueType)
    {
    	allocate(initLength);

        m_valueType = valueType;
    }

    public void initValue(int valueLength, int valueType, boolean usingIntOrder)
    {
        this.allocateOrdered(valueLength, usingIntOrder);

        m_valueType = valueType;
    }

    public int getType()
    {
        return m_valueType;
    }

    /**
     * The value as a number: the time of a date (type 2), else the number the text holds.
     */
    public long getLongValue()
    {
        // Any type other than 1 or 2 throws here, because getString checks for type 1.
        return m_valueType == 2 ? getTime() : ValueConverter.DEFAULT.asLong(getString(), 0L);
    }

    // Value type 1: string.
    public String getString()
    {
        String value = "";
        this.checkType(1);

        this.buffer.clear();

        FormatUtils.appendText(this.buffer, getData(), 0,  getDataLength());
        value = this.buffer.getText();

        return value;
    }

    // Value type 2: date and time.
    public long getTime()
    {
        this.checkType(2);

        // Rewinds so that readLong starts at the beginning of the data; with no stored value, the
        // current time from FormatUtils.now is returned instead.
        rewind();
        Long value = null;

        if (this.hasValue())
            value = this.readLong();
        else
            value = FormatUtils.now();

        return value;
    }

    public void setTime(long value)
    {
        TextBuilder builder = new TextBuilder();
        this.checkType(2);

        // The time goes through encodeTime into a scratch builder, and only builder.length() bytes
        // of it are stored.
        this.encodeTime(builder, value);
        this.setData(builder.getBytes(), builder.length());
        this.commit();
    }

    // Value type 6: time in seconds.
    public int getSeconds()
    {
        this.checkType(6);

        // Reads four bytes as a signed int; toString masks the result with 0xffffffffL, so -1 is
        // shown as 4294967295.
        rewind();
        int value = this.readInt(4);

        return value;
    }

    // Value type 3: key id.
    public byte[] getKeyId()
    {
        byte[] value = null;
        this.checkType(3);
        // The array from getData is returned as it is; no copy is made here.
        value = this.getData();

        return value;
    }

    public void setKeyId(byte[] value, int length)
    {
        this.checkType(3);

        this.setData(value, length);
        this.commit();
    }

    // Value type 4: raw bytes.
    public byte[] getBytes()
    {
        byte[] value = null;
        this.checkType(4);
        value = this.getData();

        return value;
    }

    public int getBytesLength()
    {
        this.checkType(4);

        return this.getDataLength();
    }

    public void setBytes(byte[] value, int length)
    {
        this.checkType(4);

        this.setData(value, length);
        this.commit();
    }

    // Value type 5: boolean.
    public boolean getBool()
    {
        this.checkType(5);

        // Empty data reads as false; otherwise the first byte is compared as a signed byte, so
        // 0x01 to 0x7F give true and 0x80 to 0xFF give false.
        if (this.getDataLength() < 1)
            return false;

        return (this.getData()[0] > (byte)0);
    }

    private void checkType(int valueType)
        throws ServiceException
    {
        if (valueType != m_valueType)
            throw new ServiceException(
                    111,
                    "The value type is not match.");
    }

    @Override
    public String toString()
    {
        // The base call's return value is discarded; this method appends to output and returns its
        // text.
        super.toString();

        // Write the line separator.
        this.output.append("\r\n");

        // Write the indent tabs.
        int count  = this.indent;
        while (count-- > 0)
            this.output.append('\t');

        // Write content
        switch (m_valueType)
        {
        case 1:
            this.output.append("String: ");
            this.output.append(this.getString());
            break;
        case 2:
            this.output.append("Time: ");
            FormatUtils.appendDate(this.getTime(), "dd-MMM-yyyy HH:mm:ss", this.output);
            break;
        case 3:
            this.output.append("KeyId: ");
            // Key ids are written with a fixed 8 where the bytes case passes the stored length.
            FormatUtils.appendHex(this.getKeyId(), 8, this.output);
            break;
        case 4:
            this.output.append("Bytes: ");
            FormatUtils.appendHex(this.getBytes(), this.getBytesLength(), this.output);
            break;
        case 5:
            this.output.append("Bool: ");
            this.output.append(this.getBool() ? "True" : "False");
            break;
        case 6:
            this.output.append("Time(seconds): ");
            this.output.append(this.getSeconds() & 0xffffffffL);
            break;
        // Type 0 and any unknown code print a placeholder instead of throwing.
        default:
            this.output.append("Unknown value type");
            break;
        }

        return this.output.getText();
    }
}
