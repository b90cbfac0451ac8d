package PelleRa;

import java.util.ArrayList;

/**
 * Collects the tokens a split produces.
 */
public class TokenSink {
	private final ArrayList<String> tokens = new ArrayList<String>();

	public void clear() {
		tokens.clear();
	}

	public void add(String token) {
		tokens.add(token);
	}

	public int count() {
		return tokens.size();
	}

	public String get(int index) {
		return tokens.get(index);
	}
}
