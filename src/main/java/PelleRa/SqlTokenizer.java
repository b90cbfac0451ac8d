/*
 * Scans the text once, left to right, and picks each token's kind from the first one or two
 * characters; whitespace and comments produce no token. The order of the branches matters. Quotes
 * are tested before the uuid pattern, and the uuid before numbers and names, so a uuid is not
 * split into numbers, words and minus signs. 0x blobs come before plain numbers, and letters and @
 * or : names come before symbols. The list always ends with an END token, so a parser can look
 * ahead without a bounds check.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Splits SQL text into tokens: words, quoted identifiers ("x", [x], `x`), text literals ('x', with
 * '' for a quote, or an unquoted uuid), numbers, parameters (? and @name) and symbols. Line and
 * block comments are skipped. Each token keeps its position (from 1) for error messages.
 */
class SqlTokenizer {
	static final int WORD = 0, QUOTED = 1, TEXT = 2, NUMBER = 3, PARAMETER = 4, SYMBOL = 5, END = 6;
	/**
	 * Matches exactly 36 characters. The lookahead refuses a match followed by a word character,
	 * so a longer hex word is not cut.
	 */
	private static final Pattern UUID = Pattern.compile("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}(?!\\w)");

	static final class Token {
		final int kind;
		final String text;
		final int position;

		Token(int kind, String text, int position) {
			this.kind = kind;
			this.text = text;
			this.position = position;
		}

		/**
		 * Words and symbols match ignoring case. QUOTED and TEXT tokens never match, so a quoted
		 * "select" is not a keyword.
		 */
		boolean is(String word) {
			return (kind == WORD || kind == SYMBOL) && text.equalsIgnoreCase(word);
		}
	}

	final List<Token> tokens = new ArrayList<>();

	public SqlTokenizer(String sql) throws DriverException {
		int i = 0, n = sql.length();
		while (i < n) {
			char c = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (sql.startsWith("--", i)) {
				// A line comment runs to the newline, which is left for the whitespace branch, or
				// to the end of the text when there is none.
				i = sql.indexOf('\n', i);
				i = i < 0 ? n : i;
			} else if (sql.startsWith("/*", i)) {
				i = sql.indexOf("*/", i + 2);
				if (i < 0)
					throw error(start + 1, "/*", "comment is not closed");
				i += 2;
			} else if (c == '\'' || c == '"' || c == '`' || c == '[') {
				char close = c == '[' ? ']' : c;
				StringBuilder sb = new StringBuilder();
				i++;
				while (true) {
					if (i >= n)
						throw error(start + 1, sql.substring(start, Math.min(n, start + 10)), "quote is not closed");
					char d = sql.charAt(i++);
					if (d == close) {
						// A doubled closing quote stands for one quote: 'it''s' gives it's.
						// Brackets have no such escape and end at the first ].
						if (i < n && sql.charAt(i) == close && close != ']') {
							sb.append(d);
							i++;
							continue;
						}
						break;
					}
					sb.append(d);
				}
				// Only a single quote gives TEXT; double quotes, backticks and brackets give
				// QUOTED.
				tokens.add(new Token(c == '\'' ? TEXT : QUOTED, sb.toString(), start + 1));
			} else if (UUID.matcher(sql).region(i, n).lookingAt()) {
				// A uuid written as CQL writes it, unquoted, is read as its text.
				i += 36;
				tokens.add(new Token(TEXT, sql.substring(start, i), start + 1));
			} else if (c == '0' && i + 2 < n && (sql.charAt(i + 1) == 'x' || sql.charAt(i + 1) == 'X')
					&& Character.digit(sql.charAt(i + 2), 16) >= 0) {
				// A blob as CQL writes it (and as a bound byte[] parameter is written): 0x and hex digits.
				for (i += 2; i < n && Character.digit(sql.charAt(i), 16) >= 0; i++)
					;
				tokens.add(new Token(NUMBER, sql.substring(start, i), start + 1));
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
				// Digits and dots are taken together, so 1.2.3 stays a single token.
				while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.'))
					i++;
				if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')) {
					int j = i + 1;
					if (j < n && (sql.charAt(j) == '+' || sql.charAt(j) == '-'))
						j++;
					// The exponent is kept only when a digit follows the e and its optional sign.
					// Otherwise the e starts the next token: 2e gives NUMBER 2, then WORD e.
					if (j < n && Character.isDigit(sql.charAt(j))) {
						i = j;
						while (i < n && Character.isDigit(sql.charAt(i)))
							i++;
					}
				}
				tokens.add(new Token(NUMBER, sql.substring(start, i), start + 1));
			} else if (Character.isLetter(c) || c == '_' || ((c == '@' || c == ':') && i + 1 < n
					&& (Character.isLetter(sql.charAt(i + 1)) || sql.charAt(i + 1) == '_'
							|| c == '@' && sql.charAt(i + 1) == '@'))) {
				i++;
				// @@name keeps both at signs. A colon or a single @ needs a letter or underscore
				// after it.
				if (c == '@' && sql.charAt(i) == '@')
					i++;
				while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$'))
					i++;
				// Names starting with @ or : are parameters; every other name, keywords included,
				// is a WORD.
				tokens.add(new Token(c == '@' || c == ':' ? PARAMETER : WORD, sql.substring(start, i), start + 1));
			} else if (c == '?') {
				i++;
				tokens.add(new Token(PARAMETER, "?", start + 1));
			} else {
				// Two-character operators are tried first, so <= is not read as < followed by =.
				String two = i + 1 < n ? sql.substring(i, i + 2) : "";
				if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||"))
					i += 2;
				else if ("(),.*+-/%=<>;{}:".indexOf(c) >= 0)
					i++;
				else
					throw error(start + 1, String.valueOf(c), "unexpected character");
				tokens.add(new Token(SYMBOL, sql.substring(start, i), start + 1));
			}
		}
		// Its position is one past the last character, so errors at the end point just after the
		// text.
		tokens.add(new Token(END, "", n + 1));
	}

	static DriverException error(int position, String near, String message) {
		return Messages.sqlError("Syntax error at position {0} near \"{1}\": {2}.", position, near, message);
	}
}
