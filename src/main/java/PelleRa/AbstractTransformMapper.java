package PelleRa;

import java.io.StringReader;
import java.util.Vector;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Walks an XML document: for each element, getColumnValues holds its attributes and scanRow is
 * called with the element's qualified name, namespace URI and local name.
 */
public class AbstractTransformMapper {
	/**
	 * One list serves every element. It is cleared at each start tag, so during scanRow it holds
	 * only the current element's attributes.
	 */
	private final Vector<ColumnValue> columnValues = new Vector<>();

	public AbstractTransformMapper(Object owner, Object events) {
	}

	public void parse(String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness is what fills uri and localName for startElement.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				columnValues.clear();
				for (int i = 0; i < attributes.getLength(); i++)
					columnValues.add(new ColumnValue(attributes.getQName(i), attributes.getValue(i)));
				// The arguments map by position: qName as tableName, uri as rowId, localName as
				// rowBytes. Tracing is always false.
				scanRow(qName, uri, localName, false);
			}
		});
	}

	/**
	 * A hook that does nothing here.
	 */
	public void scanRow(String tableName, String rowId, String rowBytes, boolean traceEnabled) {
	}

	public Vector<ColumnValue> getColumnValues() {
		return columnValues;
	}
}
