package PelleRa;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns CQL type text as the schema tables print it, such as "map<text, frozen<list<int>>>",
 * "frozen<tuple<int, text>>" or a user type's name, into a TypeNode tree. frozen<...> gives the
 * node of the type inside it; a user type's children are its fields.
 */
class SchemaBuilder {
	private final String keyspace;
	private final HashMap<String, TypeInfo> types = new HashMap<String, TypeInfo>();

	public SchemaBuilder(String keyspace) {
		this.keyspace = keyspace;
	}

	public void addType(TypeInfo type) {
		types.put(type.name, type);
	}

	public TypeNode resolve(String cqlType) throws Exception {
		// A one-element array, so nested parse calls share and move one cursor.
		int[] pos = { 0 };
		TypeNode node = parse(cqlType, pos);
		skipSpaces(cqlType, pos);
		// Text left after the type, such as a stray '>', makes the whole type invalid.
		if (pos[0] != cqlType.length())
			throw new IllegalArgumentException(Messages.formatMessage("Invalid CQL type '{0}'.", new Object[] { cqlType }));
		return node;
	}

	public TypeNode resolveType(String cqlType) throws Exception {
		return resolve(cqlType);
	}

	private TypeNode parse(String text, int[] pos) throws Exception {
		String name = readName(text, pos);
		ArrayList<TypeNode> args = new ArrayList<TypeNode>();
		skipSpaces(text, pos);
		if (pos[0] < text.length() && text.charAt(pos[0]) == '<') {
			do {
				pos[0]++;
				skipSpaces(text, pos);
				// A vector's dimension is a number, not a type.
				if (pos[0] < text.length() && Character.isDigit(text.charAt(pos[0])))
					readName(text, pos);
				else
					args.add(parse(text, pos));
				skipSpaces(text, pos);
			} while (pos[0] < text.length() && text.charAt(pos[0]) == ',');
			if (pos[0] >= text.length() || text.charAt(pos[0]) != '>')
				throw new IllegalArgumentException(Messages.formatMessage("Invalid CQL type '{0}'.", new Object[] { text }));
			pos[0]++;
		}
		// frozen<T> gives T's own node; nothing marks it frozen.
		if ("frozen".equals(name) && args.size() == 1)
			return args.get(0);
		// Only a bare name can be a user type; a name with arguments is always built in.
		TypeInfo udt = args.isEmpty() ? types.get(name) : null;
		if (udt != null) {
			int n = udt.fieldNames.length;
			TypeNode[] fields = new TypeNode[n];
			int[] codes = new int[n];
			String[] names = new String[n];
			for (int i = 0; i < n; i++) {
				// Each field's type text is parsed again, so frozen or user-typed fields resolve
				// like any top-level type.
				fields[i] = resolve(udt.fieldTypes[i].toString());
				codes[i] = typeCodeOf(fields[i]);
				names[i] = udt.fieldNames[i].toString();
			}
			// Only user type nodes carry the keyspace; built-in nodes get null.
			return new TypeNode(keyspace, name, codes, fields, names);
		}
		int[] codes = new int[args.size()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = typeCodeOf(args.get(i));
		return new TypeNode(null, name, codes, args.toArray(new TypeNode[0]), null);
	}

	/**
	 * The protocol type code of a parsed node; frozen collections keep their collection code.
	 */
	private static int typeCodeOf(TypeNode node) {
		// Checked before the collection names, so it wins over them.
		if (node.nestedCount() > 0)
			return 48;
		if ("list".equals(node.typeName()))
			return 32;
		if ("map".equals(node.typeName()))
			return 33;
		if ("set".equals(node.typeName()))
			return 34;
		if ("tuple".equals(node.typeName()))
			return 49;
		// Every other name takes the code from the schema reader's table.
		return AbstractSchemaReader.typeCodeOf(node.typeName());
	}

	/**
	 * A name, a quoted name (kept as written) or a number; other names are lower-cased as CQL does.
	 */
	private static String readName(String text, int[] pos) {
		skipSpaces(text, pos);
		int start = pos[0];
		if (start < text.length() && text.charAt(start) == '"') {
			int end = start + 1;
			StringBuilder sb = new StringBuilder();
			while (end < text.length()) {
				char c = text.charAt(end++);
				if (c == '"') {
					// A doubled quote inside a quoted name stands for one quote, e.g. "a""b" reads
					// as a"b.
					if (end < text.length() && text.charAt(end) == '"') {
						end++;
					} else
						break;
				}
				sb.append(c);
			}
			// An unclosed quote reads to the end of the text without an error.
			pos[0] = end;
			return sb.toString();
		}
		// Dots are kept, so a qualified name such as ks.type reads as one name.
		while (pos[0] < text.length() && (Character.isLetterOrDigit(text.charAt(pos[0])) || text.charAt(pos[0]) == '_' || text.charAt(pos[0]) == '.'))
			pos[0]++;
		// An empty name, e.g. in "list<>" or "<int>", is rejected here.
		if (start == pos[0])
			throw new IllegalArgumentException(Messages.formatMessage("Invalid CQL type '{0}'.", new Object[] { text }));
		return text.substring(start, pos[0]).toLowerCase();
	}

	private static void skipSpaces(String text, int[] pos) {
		while (pos[0] < text.length() && Character.isWhitespace(text.charAt(pos[0])))
			pos[0]++;
	}
}
