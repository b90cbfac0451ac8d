/*
 * A recursive-descent parser over SqlTokenizer's tokens, with one method for each grammar rule and
 * a cursor that moves forward as tokens are consumed. parseQuery reads one statement and parse
 * reads a lone expression; both then require the end of the text, after at most one semicolon. In
 * conditions, OR binds loosest, then AND, then NOT, then the comparisons; in expressions, + - ||
 * bind looser than * / %. Parameter markers are numbered in reading order, and that counter is
 * rolled back together with the cursor when a parenthesised condition is re-read.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SQL parser: SELECT, INSERT, UPDATE, DELETE, CREATE TABLE, DROP TABLE and EXEC into the
 * statement tree, and expressions alone. Other CQL statements (USE, ALTER, TRUNCATE...) become
 * NativeStatement. A malformed statement is refused with the position of the token where it goes
 * wrong.
 */
class ExpressionParser {
	/**
	 * Words that cannot be unquoted names. A bare word after an item or table is an alias only if
	 * it is not listed here, so in SELECT a FROM t the word FROM ends the item instead of naming
	 * it.
	 */
	private static final Set<String> RESERVED = new HashSet<>(Arrays.asList("SELECT", "FROM", "WHERE",
			"AND", "OR", "NOT", "GROUP", "ORDER", "BY", "HAVING", "LIMIT", "OFFSET", "JOIN", "INNER", "LEFT",
			"RIGHT", "FULL", "OUTER", "CROSS", "ON", "AS", "IN", "IS", "LIKE", "NULL", "VALUES", "SET",
			"INTO", "UNION", "ASC", "DESC", "CONTAINS", "DISTINCT"));
	private static final Set<String> NATIVE = new HashSet<>(Arrays.asList("USE", "TRUNCATE", "ALTER",
			"GRANT", "REVOKE", "BEGIN", "APPLY", "LIST"));

	private final List<SqlTokenizer.Token> tokens;
	/**
	 * The index of the current token; peek and next never move past the last token.
	 */
	private int at;
	/**
	 * The next positional index for a parameter marker; @@ variables do not take one.
	 */
	private int parameters;

	private ExpressionParser(SqlTokenizer tokenizer) {
		this.tokens = tokenizer.tokens;
	}

	public static SqlExpression parse(SqlTokenizer tokenizer, ParserOptions options) throws DriverException {
		ExpressionParser p = new ExpressionParser(tokenizer);
		SqlExpression e = p.expression();
		p.expectEnd();
		return e;
	}

	public static ParsedQuery parseQuery(String sql) throws DriverException {
		ExpressionParser p = new ExpressionParser(new SqlTokenizer(sql));
		SqlStatement s = p.statement();
		s.text = sql;
		return new ParsedQuery(sql, s);
	}

	private SqlStatement statement() throws DriverException {
		SqlTokenizer.Token first = peek();
		SqlStatement s;
		// SELECT is only peeked here, because select consumes it itself, as it does for
		// subqueries.
		if (first.is("SELECT")) {
			s = select();
		} else if (accept("INSERT")) {
			s = insert();
		} else if (accept("UPDATE")) {
			s = update();
		} else if (accept("DELETE")) {
			s = delete();
		} else if ((first.is("CREATE") || first.is("DROP")) && !peek(1).is("TABLE")
				|| first.kind == SqlTokenizer.WORD && NATIVE.contains(first.text.toUpperCase())) {
			// CREATE or DROP of anything other than a table, and any statement starting with a
			// NATIVE word, skip to the last token without being parsed; the statement keeps only
			// the text that parseQuery sets.
			at = tokens.size() - 1;
			s = new NativeStatement();
		} else if (accept("CREATE")) {
			s = create();
		} else if (accept("DROP")) {
			expect("TABLE");
			DropTableStatement d = new DropTableStatement();
			// IF must be followed by EXISTS; without IF the flag is false.
			d.ifExists = accept("IF") && expect("EXISTS");
			d.table = table();
			s = d;
		} else if (accept("EXEC") || accept("EXECUTE")) {
			s = exec();
		} else {
			throw fail("a statement");
		}
		expectEnd();
		return s;
	}

	private SelectStatement select() throws DriverException {
		expect("SELECT");
		SelectStatement s = new JsonSelect();
		s.distinct = accept("DISTINCT");
		do {
			s.columns.add(selectItem());
		} while (accept(","));
		if (accept("FROM")) {
			s.table = table();
			while (true) {
				String kind;
				// A comma between tables is a CROSS join and a bare JOIN is INNER; OUTER is
				// optional after any of the five kinds, CROSS included.
				if (accept(","))
					kind = "CROSS";
				else if (accept("JOIN"))
					kind = "INNER";
				else if (peek().is("INNER") || peek().is("LEFT") || peek().is("RIGHT") || peek().is("FULL")
						|| peek().is("CROSS")) {
					kind = next().text.toUpperCase();
					accept("OUTER");
					expect("JOIN");
				} else
					break;
				TableReference t = table();
				// Every join except CROSS needs ON, and expect throws when it is missing.
				SqlCondition on = !kind.equals("CROSS") && expect("ON") ? condition() : null;
				s.joins.add(new SelectStatement.Join(kind, t, on));
			}
		}
		if (accept("WHERE"))
			s.where = condition();
		if (accept("GROUP")) {
			expect("BY");
			do {
				s.groupBy.add(expression());
			} while (accept(","));
			// HAVING is read only directly after a GROUP BY list.
			if (accept("HAVING"))
				s.having = condition();
		}
		if (accept("ORDER")) {
			expect("BY");
			do {
				SqlExpression e = expression();
				boolean desc = accept("DESC");
				if (!desc)
					accept("ASC");
				s.orderBy.add(new SelectStatement.OrderByItem(e, desc));
			} while (accept(","));
		}
		// LIMIT must come before OFFSET; either one may be any expression, parameters included.
		if (accept("LIMIT"))
			s.limit = expression();
		if (accept("OFFSET"))
			s.offset = expression();
		return s;
	}

	private SqlColumn selectItem() throws DriverException {
		if (accept("*"))
			return new SqlWildcard(null);
		// t.* takes three tokens: the name, the dot and the star.
		if (isName(peek()) && peek(1).is(".") && peek(2).is("*")) {
			String t = next().text;
			at += 2;
			return new SqlWildcard(t);
		}
		SqlExpression e = expression();
		String alias = null;
		// AS is optional: any following name that is not reserved becomes the alias, as in SELECT
		// a b.
		if (accept("AS"))
			alias = name();
		else if (isName(peek()))
			alias = name();
		// The alias is kept by rebuilding the item as a column of its own kind; any other
		// expression is wrapped in SqlExpressionColumn.
		if (e instanceof SqlNamedColumn) {
			SqlNamedColumn c = (SqlNamedColumn) e;
			return new SqlNamedColumn(c.getTable(), c.getName(), alias, null);
		} else if (e instanceof FunctionCall) {
			FunctionCall f = (FunctionCall) e;
			return new FunctionCall(f.getName(), alias, f.getArguments());
		} else if (e instanceof SqlLiteral) {
			return new SqlConstantColumn((SqlLiteral) e, alias);
		} else if (e instanceof SubqueryColumn) {
			return new SubqueryColumn(((SubqueryColumn) e).getSelect(), alias);
		}
		return new SqlExpressionColumn(e, alias);
	}

	private TableReference table() throws DriverException {
		// A derived table (SELECT ...) must be named, with or without AS, or name() throws.
		if (peek().is("(") && peek(1).is("SELECT")) {
			next();
			SelectStatement sub = select();
			expect(")");
			accept("AS");
			return new TableReference(null, null, name(), sub);
		}
		String keyspace = null, name = name();
		if (accept(".")) {
			keyspace = name;
			name = name();
		}
		String alias = null;
		if (accept("AS") || isName(peek()))
			alias = name();
		return new TableReference(keyspace, name, alias, null);
	}

	private InsertStatement insert() throws DriverException {
		expect("INTO");
		InsertStatement s = new InsertStatement();
		s.table = table();
		List<String> names = new ArrayList<>();
		expect("(");
		do {
			names.add(name());
		} while (accept(","));
		expect(")");
		expect("VALUES");
		expect("(");
		// Exactly one value for each listed column: INSERT INTO t (a, b) VALUES (1, 2) pairs a
		// with 1 and b with 2, and a missing or extra value fails at expect.
		for (int i = 0; i < names.size(); i++) {
			if (i > 0)
				expect(",");
			s.columns.add(new SqlNamedColumn(names.get(i), expression()));
		}
		expect(")");
		return s;
	}

	private UpdateStatement update() throws DriverException {
		UpdateStatement s = new UpdateStatement();
		s.table = table();
		expect("SET");
		do {
			String n = name();
			expect("=");
			s.columns.add(new SqlNamedColumn(n, expression()));
		} while (accept(","));
		if (accept("WHERE"))
			s.where = condition();
		return s;
	}

	private DeleteStatement delete() throws DriverException {
		DeleteStatement s = new DeleteStatement();
		// DELETE a, b FROM t lists the columns to clear before FROM; when none are listed, the
		// list stays empty.
		if (!peek().is("FROM")) {
			do {
				s.columns.add(new SqlNamedColumn(name()));
			} while (accept(","));
		}
		expect("FROM");
		s.table = table();
		if (accept("WHERE"))
			s.where = condition();
		return s;
	}

	private CreateTableStatement create() throws DriverException {
		expect("TABLE");
		CreateTableStatement s = new CreateTableStatement();
		s.ifNotExists = accept("IF") && expect("NOT") && expect("EXISTS");
		s.table = table();
		expect("(");
		List<String> key = new ArrayList<>();
		do {
			// A PRIMARY KEY (a, b) clause may stand anywhere among the definitions; continue still
			// tests for a comma, so more columns can follow it.
			if (accept("PRIMARY")) {
				expect("KEY");
				expect("(");
				do {
					key.add(name());
				} while (accept(","));
				expect(")");
				continue;
			}
			DdlColumn c = new DdlColumn(name(), typeName());
			if (accept("PRIMARY") && expect("KEY"))
				key.add(c.name);
			s.definitions.add(c);
		} while (accept(","));
		expect(")");
		// Key columns are marked in the order the key lists them, which is the order of the
		// definitions when each column declares PRIMARY KEY itself.
		List<DdlColumn> ordered = new ArrayList<>();
		// For CREATE TABLE t (v text, id int PRIMARY KEY) the key is [id], so the definitions end
		// up as id, v. A key name that matches several columns marks the last of them.
		for (String k : key) {
			DdlColumn found = null;
			for (DdlColumn c : s.definitions)
				if (c.name.equalsIgnoreCase(k))
					found = c;
			// The error points at the token after the closing parenthesis, because the column list
			// has already been read.
			if (found == null)
				throw SqlTokenizer.error(peek().position, k, "the primary key names no column of the table");
			found.primaryKey = true;
			ordered.add(found);
		}
		s.definitions.removeAll(ordered);
		s.definitions.addAll(0, ordered);
		return s;
	}

	/**
	 * A type as written: a word with an optional (size[, scale]) or CQL <element types>.
	 */
	private String typeName() throws DriverException {
		// The first word is taken even when it is reserved, so a type such as set<text> parses
		// although SET is a keyword; a quoted type goes through name().
		StringBuilder sb = new StringBuilder(peek().kind == SqlTokenizer.WORD ? next().text : name());
		int depth = 0;
		// Bracketed parts are appended token by token with no spaces: decimal(10, 2) gives
		// decimal(10,2). The loop stops when the brackets balance, or at once when no bracket
		// follows.
		while (peek().kind != SqlTokenizer.END) {
			SqlTokenizer.Token t = peek();
			if (depth == 0 && !t.is("(") && !t.is("<"))
				break;
			if (t.is("(") || t.is("<"))
				depth++;
			else if (t.is(")") || t.is(">"))
				depth--;
			sb.append(next().text);
			if (depth == 0)
				break;
		}
		return sb.toString();
	}

	private ExecStatement exec() throws DriverException {
		ExecStatement s = new ExecStatement();
		s.table = table();
		// The arguments may be wrapped in parentheses, and an empty list is allowed either way.
		boolean parens = accept("(");
		if (peek().kind != SqlTokenizer.END && !peek().is(")") && !peek().is(";")) {
			do {
				String argName = null;
				// A parameter token followed by = names the argument, using its text without the
				// first character. Positional arguments record null, so argumentNames stays
				// aligned with arguments index for index.
				if (peek().kind == SqlTokenizer.PARAMETER && peek(1).is("=")) {
					argName = next().text.substring(1);
					next();
				}
				s.argumentNames.add(argName);
				s.arguments.add(expression());
			} while (accept(","));
		}
		if (parens)
			expect(")");
		return s;
	}

	private SqlCondition condition() throws DriverException {
		SqlExpression left = andCondition();
		while (accept("OR"))
			left = new SqlLogicalCondition(left, SqlLogicalOperator.Or, andCondition());
		// The cast holds because andCondition ends in notCondition, which returns only conditions.
		return (SqlCondition) left;
	}

	private SqlExpression andCondition() throws DriverException {
		SqlExpression left = notCondition();
		while (accept("AND"))
			left = new SqlLogicalCondition(left, SqlLogicalOperator.And, notCondition());
		return left;
	}

	private SqlExpression notCondition() throws DriverException {
		if (accept("NOT"))
			return new SqlNotCondition((SqlCondition) notCondition());
		if (peek().is("(") && !peek(1).is("SELECT")) {
			// A parenthesised condition, unless what follows the parentheses compares them.
			int start = at;
			int startParameters = parameters;
			next();
			try {
				SqlCondition c = condition();
				expect(")");
				if (!isComparison(peek()))
					return c;
			} catch (DriverException e) {
				// Not a condition: read it as an expression.
			}
			at = start;
			parameters = startParameters;
		}
		return predicate();
	}

	private static boolean isComparison(SqlTokenizer.Token t) {
		// NOT is listed for NOT LIKE and NOT IN.
		return t.is("=") || t.is("<>") || t.is("!=") || t.is("<") || t.is("<=") || t.is(">") || t.is(">=")
				|| t.is("IN") || t.is("NOT") || t.is("LIKE") || t.is("IS") || t.is("CONTAINS")
				|| t.is("+") || t.is("-") || t.is("*") || t.is("/") || t.is("%") || t.is("||");
	}

	private SqlCondition predicate() throws DriverException {
		SqlExpression left = expression();
		SqlTokenizer.Token t = peek();
		if (t.is("=") || t.is("<>") || t.is("!=") || t.is("<") || t.is("<=") || t.is(">") || t.is(">=")) {
			next();
			return new SqlComparison(left, t.text, expression());
		}
		if (accept("IS")) {
			String op = accept("NOT") ? "IS NOT" : "IS";
			expect("NULL");
			return new SqlComparison(left, op, new SqlLiteral(new SqlValue(SqlValueKind.NULL, null)));
		}
		if (accept("CONTAINS"))
			return new SqlComparison(left, accept("KEY") ? "CONTAINS KEY" : "CONTAINS", expression());
		// A NOT that is followed by neither LIKE nor IN falls to the error below, which is
		// reported at the token after the NOT.
		boolean not = accept("NOT");
		if (accept("LIKE"))
			return new SqlComparison(left, not ? "NOT LIKE" : "LIKE", expression());
		if (accept("IN")) {
			SqlExpression right;
			// IN (SELECT ...) is read by expression() as a subquery; any other IN needs at least
			// one value.
			if (peek().is("(") && peek(1).is("SELECT")) {
				right = expression();
			} else {
				expect("(");
				List<SqlExpression> list = new ArrayList<>();
				do {
					list.add(expression());
				} while (accept(","));
				expect(")");
				right = new SqlExpressionGroup(list.toArray(new SqlExpression[0]));
			}
			return new SqlComparison(left, not ? "NOT IN" : "IN", right);
		}
		throw fail("a comparison");
	}

	private SqlExpression expression() throws DriverException {
		SqlExpression left = term();
		// The loop makes the operators left-associative: a - b - c is (a - b) - c.
		while (peek().is("+") || peek().is("-") || peek().is("||"))
			left = new BinaryOperation(left, next().text, term());
		return left;
	}

	private SqlExpression term() throws DriverException {
		SqlExpression left = unary();
		while (peek().is("*") || peek().is("/") || peek().is("%"))
			left = new BinaryOperation(left, next().text, unary());
		return left;
	}

	private SqlExpression unary() throws DriverException {
		// A minus directly before a number is folded into the literal, so -5 becomes one NUMBER
		// literal with the text -5.
		if (peek().is("-") && peek(1).kind == SqlTokenizer.NUMBER) {
			next();
			return new SqlLiteral(new SqlValue(SqlValueKind.NUMBER, "-" + next().text));
		}
		return primary();
	}

	private SqlExpression primary() throws DriverException {
		SqlTokenizer.Token t = peek();
		switch (t.kind) {
		case SqlTokenizer.NUMBER:
			next();
			return new SqlLiteral(new SqlValue(SqlValueKind.NUMBER, t.text));
		case SqlTokenizer.TEXT:
			next();
			return new SqlLiteral(new SqlValue(SqlValueKind.TEXT, t.text));
		case SqlTokenizer.PARAMETER:
			next();
			// @@NAME is a system variable of the session.
			if (t.text.startsWith("@@"))
				return new FunctionCall("SYSTEM_VARIABLE", Arrays.<SqlExpression>asList(
						new SqlLiteral(new SqlValue(SqlValueKind.TEXT, t.text.toUpperCase()))));
			// ? has no name, and other markers lose their first character; every marker, named or
			// not, takes the next index.
			return new ParameterNode(t.text.equals("?") ? null : t.text.substring(1), parameters++);
		default:
			break;
		}
		if (accept("NULL"))
			return new SqlLiteral(new SqlValue(SqlValueKind.NULL, null));
		if (t.is("TRUE") || t.is("FALSE")) {
			next();
			return new SqlLiteral(new SqlValue(SqlValueKind.BOOLEAN, t.text.toLowerCase()));
		}
		if (accept("(")) {
			SqlExpression e;
			// A parenthesised expression is kept as a one-item group, which the builder unwraps; a
			// SELECT inside becomes a scalar subquery.
			if (peek().is("SELECT"))
				e = new SubqueryColumn(select(), null);
			else
				e = new SqlExpressionGroup(new SqlExpression[] { expression() });
			expect(")");
			return e;
		}
		// A word directly followed by ( is a call; COUNT(*) gets a wildcard argument, and
		// COUNT(DISTINCT x) gets a single DISTINCT(x) argument.
		if (t.kind == SqlTokenizer.WORD && peek(1).is("(")) {
			next();
			next();
			List<SqlExpression> args = new SqlExpressionList<>();
			if (accept("*"))
				args.add(new SqlWildcard(null));
			else if (accept("DISTINCT"))
				args.add(new FunctionCall("DISTINCT", Arrays.asList(expression())));
			else if (!peek().is(")")) {
				do {
					args.add(expression());
				} while (accept(","));
			}
			expect(")");
			return new FunctionCall(t.text, args);
		}
		String first = name();
		// Two parts are table.column; with three parts, as in ks.t.c, the first is dropped and t
		// and c are kept.
		if (accept(".")) {
			String second = name();
			if (accept("."))
				return new SqlNamedColumn(second, name(), null, null);
			return new SqlNamedColumn(first, second, null, null);
		}
		return new SqlNamedColumn(null, first, null, null);
	}

	private static boolean isName(SqlTokenizer.Token t) {
		return t.kind == SqlTokenizer.QUOTED
				|| t.kind == SqlTokenizer.WORD && !RESERVED.contains(t.text.toUpperCase());
	}

	private String name() throws DriverException {
		if (!isName(peek()))
			throw fail("a name");
		return next().text;
	}

	private SqlTokenizer.Token peek() {
		return peek(0);
	}

	private SqlTokenizer.Token peek(int ahead) {
		// Reading past the end returns the last token again instead of failing.
		return tokens.get(Math.min(at + ahead, tokens.size() - 1));
	}

	private SqlTokenizer.Token next() {
		SqlTokenizer.Token t = peek();
		if (at < tokens.size() - 1)
			at++;
		return t;
	}

	private boolean accept(String word) {
		// A string literal or quoted identifier never matches a keyword or symbol, so 'FROM' stays
		// text.
		if (peek().kind != SqlTokenizer.TEXT && peek().kind != SqlTokenizer.QUOTED && peek().is(word)) {
			next();
			return true;
		}
		return false;
	}

	private boolean expect(String word) throws DriverException {
		if (!accept(word))
			throw fail("\"" + word + "\"");
		// Returns true only so that calls can be chained in conditions such as accept("IF") &&
		// expect("EXISTS").
		return true;
	}

	private void expectEnd() throws DriverException {
		accept(";");
		if (peek().kind != SqlTokenizer.END)
			throw fail("the end of the statement");
	}

	private DriverException fail(String expected) {
		SqlTokenizer.Token t = peek();
		// The error gives the current token's position, and shows end of text when there is no
		// token left.
		return SqlTokenizer.error(t.position, t.kind == SqlTokenizer.END ? "end of text" : t.text,
				"expected " + expected);
	}
}
