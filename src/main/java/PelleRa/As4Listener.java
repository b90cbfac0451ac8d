/*
 * Every callback has an empty default body, so an implementation overrides only the notifications
 * it cares about and the others are dropped silently.
 */
package PelleRa;

/**
 * Hears As4Client's notifications; an implementation object that implements it gets each one.
 */
public interface As4Listener {
	default void onHeader(String name, String value) {
	}

	default void onRequest(String method, String url, String headers, String body) {
	}

	default void onBody(String contentType, String text, String charset, byte[] data) {
	}

	default void onStatusLine(int code, String line) {
	}

	default void onErrorLine(int code, String line) {
	}

	default void onMessage(int code, String text) {
	}

	default void onCode(int code) {
	}

	default void onPair(String name, String value) {
	}

	default void onDetail(String name, String commentary, String position, String severity, String text, boolean fatal) {
	}

	default void onCount(int count) {
	}

	default void onChunk(int offset, long length, int count, byte[] data) {
	}

	default void onFlags(String key, String[] alias, String prefix, boolean[] values) {
	}
}
