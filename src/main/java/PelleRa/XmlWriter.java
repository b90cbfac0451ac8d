/*
 * Writes XML as a stream of start tags, attributes, text and end tags, adding indentation and
 * namespace declarations itself. Every write first calls transition, which picks the sink on first
 * use, checks the call order and closes a pending start tag. The sink is a file named by fileName,
 * else the stream from setOutput, else an in-memory buffer read through getBytes. Open elements
 * sit on a stack with their namespace mappings, and those declarations are written when the start
 * tag closes. closeAll ends all open elements and releases the sink.
 */
package PelleRa;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XmlWriter extends AbstractWriter {

    private Logger logger;

    /**
     * A non-empty file name and an output stream exclude each other, since each setter clears the
     * other.
     */
    private String fileName = "";
    private String indent = "\t";
    private String newLine = "\r\n";
    private OutputStream outputStream = null;
    /**
     * The sink in use, set by transition. While it is null, bytes go to buffer.
     */
    private OutputStream fileStream = null;
    /**
     * Applies only to a stream given through setOutput; a file opened here is always closed at the
     * end.
     */
    private boolean closeStream = true;
    private boolean closeOnEnd = true;
    private ByteBuffer buffer = new ByteBuffer();
    private ElementStack stack = new ElementStack();
    // last transition code, 0 before anything was written
    private int state = 0;
    /**
     * Nesting depth used for indentation: raised by each start tag and lowered by each end tag.
     */
    private int depth = 0;
    private char quoteChar = '\"';
    /**
     * Stays false until the first byte is written, which keeps the output from starting with a
     * newline.
     */
    private boolean hasOutput = false;
    /**
     * When false, prefixes are not checked against declarations and no xmlns is written.
     * Attributes also skip the order check.
     */
    private boolean namespaceAware = true;

    public XmlWriter(Object logger, Object connection) {
        super(connection);
        // Any other logger object is ignored, so log() does nothing.
        if (logger instanceof Logger) {
            this.logger = (Logger) logger;
        }
        setEncoding("utf-8");
    }

    public void setFileName(String value) {
        // A non-empty name drops any stream from setOutput. The file is opened, and truncated by
        // FileOutputStream, on the next write.
        fileName = ((value != null) ? value : "");
        if (fileName.length() > 0) {
            outputStream = null;
        }
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String value) {
        indent = ((value != null) ? value : "");
    }

    public String getNewLine() {
        return newLine;
    }

    public void setNewLine(String value) {
        newLine = ((value != null) ? value : "");
    }

    public boolean isCloseStream() {
        return closeStream;
    }

    public void setCloseStream(boolean value) {
        closeStream = value;
    }

    public void setNamespaceAware(boolean value) {
        namespaceAware = value;
    }

    public char getQuoteChar() {
        return quoteChar;
    }

    public void setQuoteChar(char value) {
        quoteChar = value;
    }

    public byte[] getBytes() {
        return buffer.toByteArray();
    }

    @Override
    protected String getProperty(PropertySource property) throws ServiceException {
        // Both properties act as get and set. With no value the current setting is returned as
        // text; otherwise it is changed and "" is returned. QuoteChar keeps only the first
        // character of the value.
        if (property.hasName("CloseStream")) {
            if (property.isValueMissing()) {
                return "" + isCloseStream();
            } else {
                setCloseStream(property.getBooleanValue());
                return "";
            }
        } else if (property.hasName("QuoteChar")) {
            if (property.isValueMissing()) {
                return "" + getQuoteChar();
            } else {
                setQuoteChar(property.getStringValue().charAt(0));
                return "";
            }
        } else {
            return super.getProperty(property);
        }
    }

    /**
     * Unlike closeAll, this writes no end tags and also empties the in-memory buffer. Errors from
     * closing the sink are ignored. fileName is kept, so the next write reopens that file.
     */
    public void reset() {
        try {
            closeOutput();
        } catch (ServiceException se) {
        }
        buffer.clear();
        stack.clear();
        state = 0;
        depth = 0;
        hasOutput = false;
    }

    /**
     * End tags are written before the sink is closed, so the document is complete. The first error
     * from either step is rethrown only after the stack and counters are reset. The in-memory
     * buffer stays readable through getBytes.
     */
    public void closeAll() {
        ServiceException error = null;
        try {
            while (stack.size() > 0) {
                writeEndElement();
            }
        } catch (ServiceException exc) {
            error = exc;
        }
        try {
            closeOutput();
        } catch (ServiceException exc) {
            if (error == null) {
                error = exc;
            }
        }
        stack.clear();
        state = 0;
        depth = 0;
        if (error != null) {
            throw error;
        }
    }

    /**
     * The stream is used from the next write on. Whether closeOutput closes it depends on
     * closeStream.
     */
    public void setOutput(OutputStream stream) {
        outputStream = stream;
        if (outputStream != null) {
            fileName = "";
        }
    }

    //-------- XML stream output methods -------------------------

    public void writeStartElement(String qName, String namespaceUri) {
        String[] prefix = new String[1];
        String[] localName = new String[1];        
        // An invalid name throws code 402 before anything is written.
        splitQName(qName, prefix, localName);
        transition(1);
        XmlElement element = new XmlElement(prefix[0], localName[0], namespaceUri);
        // The root element gets an empty-prefix mapping to the empty URI, already marked used, so
        // that mapping is never written out as xmlns="".
        if (stack.isEmpty()) {
            XmlNamespace ns = element.addNamespace("", "");
            ns.setUsed(true);
        }
        stack.push(element);
        // The element is pushed first so its own mappings are searched too. A prefix already bound
        // in scope to the same URI is not declared again; otherwise a new declaration is added to
        // this element.
        if (namespaceAware && getNamespaceToDeclare(prefix[0], namespaceUri, true) == null) {
            element.addNamespace(prefix[0], namespaceUri);
        }
        // The closing ">" is deferred. transition closes the tag when the next item arrives, or
        // writes " />" if the element ends first.
        writeString("<" + qName);
    }

    public void writeEndElement() {
        transition(2);
        // transition(2) still needs this element on top of the stack to write its end tag, so the
        // pop comes after it.
        stack.pop();
    }

    public void writeElement(String qName, String namespaceUri, String elementText) {
        // With null or empty text nothing is written between, so the element comes out as an empty
        // tag.
        writeStartElement(qName, namespaceUri);
        writeText(elementText);
        writeEndElement();
    }

    public void writeAttribute(String qName, String namespaceUri, String value) {
        // Written as given, without splitting the name and without the order check of
        // transition(3).
        if (!namespaceAware) {
            writeString(" " + qName + "=");
            writeQuoted(value);
            return;
        }

        String[] prefix = new String[1];
        String[] localName = new String[1];
        splitQName(qName, prefix, localName);
        transition(3);
        // Attributes with the xml prefix are written as they are and never declared.
        if (isXmlPrefix(prefix[0], localName[0])) {
            writeString(" " + qName + "=");
            writeQuoted(value);
        } else if (isXmlnsAttribute(prefix, localName)) {
            // xmlns and xmlns:p attributes are not written directly. They become mappings on the
            // open element, added only when not already in scope with the same URI, and appear
            // when its start tag closes.
            if (getNamespaceToDeclare(localName[0], value, true) == null) {
                ((XmlElement) stack.peek()).addNamespace(localName[0], value);
            }
        } else {
            writeString(" " + qName + "=");
            writeQuoted(value);
            // A namespaced attribute without a prefix borrows the element's prefix. The mapping is
            // checked with allowChange false, so a prefix the root element maps to another URI
            // raises error 401.
            if (!isEmpty(prefix[0]) || !isEmpty(namespaceUri)) {
                if (isEmpty(prefix[0])) {
                    prefix[0] = ((XmlElement) stack.peek()).prefix;
                }
                if (getNamespaceToDeclare(prefix[0], namespaceUri, false) == null) {
                    ((XmlElement) stack.peek()).addNamespace(prefix[0], namespaceUri);
                }
            }
        }
    }

    public void writeText(String elementText) {
        // Null or empty text is skipped entirely. It neither closes an open start tag nor marks
        // the element as having text.
        if (elementText != null && elementText.length() > 0) {
            transition(4);
            writeChars(elementText, true);
        }
    }

    public void writeRaw(String xmlString) {
        if (xmlString != null && xmlString.length() > 0) {
            // Raw text is not escaped and may be written even with no element open.
            transition(8);
            writeChars(xmlString, false);
        }
    }

    public void writeStartDocument(String version, boolean includeEncoding, boolean standalone) {
        // Allowed only before anything else or right after an end tag; anywhere else it raises
        // error 401.
        transition(7);
        writeString("<?xml version=");
        writeQuoted(version);
        if (includeEncoding) {
            writeString(" encoding=");
            // The declared encoding is the one TextEncoder uses, matching the bytes writeChars
            // produces.
            writeQuoted(TextEncoder.getEncoding());
        }
        if (standalone) {
            writeString(" standalone=");
            writeQuoted("yes");
        }
        writeString("?>");
    }

    //-------- internal helper methods -----------
    private boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /*
     splits a potentially fully qualified name into its
     prefix and local name parts
     */
    private void splitQName(String qName, String[] prefix, String[] localName) {
        // Example: "a:b" gives prefix "a" and local name "b", and "b" gives prefix "" and local
        // name "b". A leading colon, as in ":b", leaves valid false and throws 402.
        prefix[0] = "";
        localName[0] = qName;
        boolean valid = false;
        int pos = qName.indexOf(':');
        if (pos > 0) {
            prefix[0] = qName.substring(0, pos);
            localName[0] = qName.substring(pos + 1);
            valid = isValidName(prefix[0]) && isValidName(localName[0]);
        } else if (pos < 0) {
            valid = isValidName(localName[0]);
        }
        if (!valid) {
            throw new ServiceException(402, "Invalid XML name: \"" + qName + "\".");
        }
    }

    private boolean isValidName(String value) {
        if (value.length() == 0) {
            return false;
        }
        // The first character must pass TransformMapper's name-start rule and the rest its
        // name-character rule. The empty string is rejected.
        if (!TransformMapper.isNameStartChar(value.charAt(0))) {
            return false;
        }
        for (int i = 1; i < value.length(); i++) {
            if (!TransformMapper.isNameChar(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * A plain "xmlns" attribute has its local name cleared in the caller's array, so it declares
     * the default, empty prefix.
     */
    private boolean isXmlnsAttribute(String[] prefix, String[] localName) {
        if (prefix[0].equals("xmlns")) {
            return true;
        } else if (prefix[0].length() == 0) {
            if (localName[0].equals("xmlns")) {
                localName[0] = "";
                return true;
            }
        }
        return false;        
    }

    private boolean isXmlPrefix(String prefix, String localName) {
        return prefix.equals("xml");
    }

    /*
     manages validation of and formatting for transitions to the new state;
     codes: 1 start element, 2 end element, 3 attribute, 4 text,
     7 XML declaration, 8 raw output
     */
    private void transition(int newState) {

        // The sink is chosen on the first write after construction, reset or close. A named file
        // wins over a stream, and with neither, every byte goes to buffer.
        if (fileStream == null) {
            if (fileName.length() > 0) {
                try {
                    OutputStream dbuffer = new BufferedOutputStream(new FileOutputStream(fileName));
                    fileStream = dbuffer;
                    // closeOnEnd is settled here for each sink: true for a file opened here, and
                    // closeStream for a caller's stream.
                    closeOnEnd = true;
                    hasOutput = false;
                } catch (IOException ex) {
                    String msg = "Cannot open file \"" + fileName + "\".";
                    throw new ServiceException(306, msg);
                }
            } else if (outputStream != null) {
                fileStream = outputStream;
                closeOnEnd = closeStream;
                hasOutput = false;
            }
        }

        XmlElement element = (stack.isEmpty()) ? null : (XmlElement) stack.peek();
        switch (newState) {
            case 7:
                // State 0 means nothing has been written yet, and state 2 follows an end tag.
                if (state != 0 && state != 2) {
                    throw new ServiceException(401, "Cannot write an XML declaration at this time.");
                }
                break;

            case 1:
                if (state == 1 || state == 3) {
                    closeStartTag(false);
                }
                // Example with a tab indent: the root is written at depth 0 with no indent and
                // depth becomes 1, so a child start tag follows a newline and one tab.
                writeNewLineAndIndent();
                depth++;
                break;

            case 2:
                if (stack.isEmpty()) {
                    throw new ServiceException(401, "No elements are currently open.");
                } else if (state == 1 || state == 3) {
                    closeStartTag(true);
                    depth--;
                } else {
                    // Depth is lowered before indenting so the end tag lines up with its start
                    // tag. When the element holds text, writeNewLineAndIndent adds nothing,
                    // keeping the end tag on the text's line.
                    depth--;
                    writeNewLineAndIndent();
                    writeString("</" + element.getName() + ">");
                }
                break;

            case 3:
                // attributes are only allowed while a start tag is still open
                if (state == 1 || state == 3) {
                    // start tag is open, allow it
                } else {
                    throw new ServiceException(401, "Attributes cannot be written at this time.");
                }
                break;

            case 4:
                if (stack.isEmpty()) {
                    throw new ServiceException(401, "Can't write content text here.");
                } else if (state == 1 || state == 3) {
                    closeStartTag(false);
                }
                // Marking text stops later newlines and indents inside this element, so its
                // content is written unchanged.
                element.hasText = true;
                break;

            case 5:
            case 9:
                if (state == 1 || state == 3) {
                    closeStartTag(false);
                }
                writeNewLineAndIndent();
                break;

            case 6:
                if (state == 1 || state == 3) {
                    closeStartTag(false);
                }
                element.hasText = true;
                break;

            case 8:
                if (state == 1 || state == 3) {
                    closeStartTag(false);
                }
                if (element != null) {
                    element.hasText = true;
                }
                break;
        }

        // The state is recorded only after the checks pass, so a rejected call leaves the previous
        // state in place.
        state = newState;
    }

    private void closeStartTag(boolean isEmpty) {
        XmlElement element = (XmlElement) stack.peek();

        // check namespaces
        if (!namespaceAware) {
            writeString((isEmpty) ? " />" : ">");
            return;
        }
        // Each mapping not yet marked used is written once, as xmlns or xmlns:prefix, and then
        // marked so it is not written again.
        for (int i = 0; i < element.namespaces.size(); i++) {
            XmlNamespace namespace = element.namespaces.get(i);
            if (!namespace.isUsed()) {
                namespace.setUsed(true);
                writeString(" xmlns");
                if (namespace.getPrefix().length() > 0) {
                    writeString(":" + namespace.getPrefix());
                }
                writeString("=");
                writeQuoted(namespace.getUri());
            }
        }
        writeString((isEmpty) ? " />" : ">");
    }

    private XmlNamespace getNamespaceToDeclare(String prefix, String namespaceUri, boolean allowChange) {
        // This searches from the top of the stack. It returns the existing mapping when the URI
        // matches, or null when a declaration is needed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            XmlElement element = (XmlElement) stack.get(i);
            XmlNamespace namespace = element.findNamespace(prefix);
            if (namespace != null) {
                if (namespace.matchesUri(namespaceUri)) {
                    return namespace;
                }
                // A URI mismatch is an error only when the nearest mapping sits on the root
                // element and allowChange is false.
                if (i == 0 && !allowChange) {
                    String msg = "The prefix \"" + prefix + "\" cannot be mapped to namespace \"" + namespaceUri
                            + "\" because it has already been mapped to \"" + namespace.getUri() + "\".";
                    throw new ServiceException(401, msg);
                }
                break;
            }
        }
        return null;
    }

    private void writeNewLineAndIndent() {
        // Nothing is added before the first byte of output, and nothing inside an element that
        // holds text.
        if (!hasOutput) {
            return;
        }
        if (!stack.isEmpty() && ((XmlElement) stack.peek()).hasText) {
            return;
        }
        if (newLine.length() > 0) {
            writeString(newLine);
        }
        if (indent.length() > 0) {
            for (int i = 0; i < depth; i++) {
                writeString(indent);
            }
        }
    }

    private void writeQuoted(String value) {
        // Both quote characters are escaped, so the value cannot end the attribute early,
        // whichever quoteChar is set.
        writeString(quoteChar + escapeXml(value) + quoteChar);
    }

    private void writeString(String value) {
        writeChars(value, false);
    }

    private void writeChars(String value, boolean escapeXml) {
        if (value != null && value.length() > 0) {
            if (escapeXml) {
                value = escapeXml(value);
            }
            // Text is encoded through TextEncoder, the same encoding named in the XML declaration.
            byte[] bytes = TextEncoder.encode(value);
            writeBytes(bytes);
        }
    }

    private void writeBytes(byte[] bytes) {
        // Set before writing, so that the next start or end tag gets a newline and indent.
        hasOutput = true;
        if (fileStream != null) {
            try {
                fileStream.write(bytes, 0, bytes.length);
            } catch (IOException ex) {
                throw new ServiceException(ex);
            }
        } else {
            buffer.write(bytes);
        }
    }

    private void closeOutput() {
        IOException error = null;
        if (fileStream != null) {
            // A file opened here, or a caller's stream with closeStream set, is closed. A close
            // error is kept and rethrown after the fields are cleared.
            if (closeOnEnd) {
                try {
                    fileStream.close();
                } catch (IOException ex) {
                    error = ex;
                }
            }
        } else if (closeStream && outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ex) {
            }
        }
        // Both sinks are always dropped, so a stream from setOutput must be set again before the
        // next document.
        fileStream = null;
        outputStream = null;
        hasOutput = false;
        if (error != null) {
            throw new ServiceException(error);
        }
    }

    /**
     * The ampersand is replaced first so the entities added later are not escaped again. Example:
     * a<b&c becomes a&lt;b&amp;c.
     */
    private String escapeXml(String value) {
        // escape the XML special characters
        value = value.replaceAll("&", "&amp;");
        value = value.replaceAll("<", "&lt;");
        value = value.replaceAll(">", "&gt;");
        value = value.replaceAll("\"", "&quot;");
        value = value.replaceAll("'", "&apos;");
        return value;
    }
    
    @Override
    public void log(int event, String msg) {
        // Messages are dropped when no Logger was given to the constructor.
        if (logger != null) {
            logger.log(event, msg);
        }
    }
}
