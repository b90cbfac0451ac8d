package PelleRa;

/**
 * Receives the response the offline tester builds. Index 0 is the expected request body, index 1
 * the response body. State 0 marks the headers, 1 the body; signalStateWithMessage(1, ...) a
 * simulated connection failure.
 */
public interface HttpResponseWriter {
	void signalState(int state);

	void signalStateWithMessage(int state, String message);

	void writeStatusLine(String version, int code, String message);

	void addHeader(String name, String value);

	void addCookie(String name, String value, String expires, String domain, String path, boolean secure);

	/**
	 * index 0 is the expected request body, 1 the response body.
	 */
	void writeChunk(int index, int length, int kind, byte[] data);

	/**
	 * Ends the body with that index.
	 */
	void finish(int index);
}
