package PelleRa;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of a child table: each parent row read by the query gives one row per element of its
 * collection (a map entry gives its key and value, a UDT element its fields, a tuple one row of
 * its fields), after the parent's columns and the element's index.
 */
class VirtualTableResultSet implements QueryResult {
	private final CqlReader reader;
	private final ColumnMetadata[] layout;
	private final ColumnResolver resolver;
	private final List<Object[]> pending = new ArrayList<Object[]>();
	private ColumnMetadata[] metadata;
	private int[] positions;
	private Object[] row;
	private int current = -1;
	private boolean closed;

	public VirtualTableResultSet(CqlConnection session, String query, ColumnMetadata[] layout, ColumnResolver resolver)
			throws Exception {
		this.reader = new CqlReader(session, query, false);
		this.layout = layout;
		this.resolver = resolver;
	}

	private int parentCount() {
		int n = 0;
		while (n < layout.length && layout[n].getName().startsWith("P_"))
			n++;
		return n;
	}

	private static Object plain(Object value) {
		return value instanceof NullValue2 || value instanceof UnsetValue ? null : value;
	}

	/**
	 * Reads parent rows until one has elements.
	 */
	private boolean fill() throws Exception {
		int parents = parentCount();
		int fields = layout.length - parents - 1;
		while (pending.isEmpty() && reader.next()) {
			Object[] parent = new Object[parents];
			for (int i = 0; i < parents; i++)
				parent[i] = reader.getObject(i);
			Object value = plain(reader.getObject(parents));
			List<Object[]> elements = new ArrayList<Object[]>();
			if (value instanceof Map) {
				for (Object e : ((Map) value).entrySet())
					elements.add(new Object[] { ((Map.Entry) e).getKey(), plain(((Map.Entry) e).getValue()) });
			} else if (value instanceof Object[] && fields > 1 && "0".equals(layout[parents + 1].getName())) {
				elements.add((Object[]) value);
			} else if (value != null) {
				Object[] items = value instanceof SetValue ? ((SetValue) value).items : (Object[]) value;
				for (Object item : items) {
					Object[] element = new Object[fields];
					for (int f = 0; f < fields; f++)
						element[f] = item instanceof Map ? plain(((Map) item).get(layout[parents + 1 + f].getName()))
								: plain(item);
					elements.add(element);
				}
			}
			for (int i = 0; i < elements.size(); i++) {
				Object[] r = new Object[layout.length];
				System.arraycopy(parent, 0, r, 0, parents);
				r[parents] = i;
				for (int f = 0; f < fields && f < elements.get(i).length; f++)
					r[parents + 1 + f] = plain(elements.get(i)[f]);
				pending.add(r);
			}
		}
		return !pending.isEmpty();
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public boolean next() throws Exception {
		if (!fill())
			return false;
		row = pending.remove(0);
		current++;
		return true;
	}

	@Override
	public boolean moveTo(int row) {
		return false;
	}

	@Override
	public ColumnMetadata[] getColumnMetadata() throws Exception {
		if (metadata == null) {
			metadata = resolver.resolveColumns(reader.getColumns());
			positions = new int[metadata.length];
			for (int i = 0; i < metadata.length; i++)
				for (int j = 0; j < layout.length; j++)
					if (layout[j].getName().equals(metadata[i].getName()))
						positions[i] = j;
		}
		return metadata;
	}

	@Override
	public Object getValue(int column, int sqlType) throws Exception {
		getColumnMetadata();
		ColumnMetadata source = layout[positions[column]];
		String code = source.getProperty("__SOURCE_COLUMN_CQL_TYPE_OF_RELATIONAL_DATAMODEL");
		return DriverUtils.convertValue(ValueConverter.DEFAULT, row[positions[column]],
				code != null ? Integer.parseInt(code) : 9, sqlType);
	}

	@Override
	public int getColumnCount() {
		try {
			return getColumnMetadata().length;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public boolean seekRow(int row) {
		return false;
	}

	@Override
	public int getCurrentRow() {
		return current;
	}

	@Override
	public void close() throws Exception {
		closed = true;
		reader.close();
	}
}
