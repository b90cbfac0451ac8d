/*
 * Holds the directives of one request, filled in field by field. Each block of the request or
 * response (headers or body lines) is a start and end pair, and -1 in the start means the block is
 * absent. The has methods read these fields so callers know which checks to run.
 */
package PelleRa;

/**
 * The directives of one request of an offline test file. Line ranges are 1-based and -1 when
 * unset.
 */
public class TestDirectives {
	public String[] lines = new String[0];
	/**
	 * The has methods look only at each start field, so an end value alone never makes a block
	 * count as present.
	 */
	public int requestHeadersStart = -1, requestHeadersEnd = -1;
	public int requestLinesStart = -1, requestLinesEnd = -1;
	public int responseHeadersStart = -1, responseHeadersEnd = -1;
	public int responseLinesStart = -1, responseLinesEnd = -1;
	public String validateType = "text";
	public String statusCode = null;
	public String statusMessage = null;
	public String validateUrl = null;
	public String streamFile = null;
	public boolean caseSensitive = true;
	public boolean ignoreOrder, validateRequestHeaders, encodeRequest, encodeResponse, fireDisconnect, fireTimeout,
			normalizeNewlines, resetConnection, interrupted, incompleteResponse;
	public String[] skipHeaders = new String[0];
	public String[] disallowedHeaders = new String[0];
	public String[] skipUrlParameters = new String[0];
	public String[] skipRequestElements = new String[0];
	private String expectedMethod = null;

	public void setExpectedMethod(String method) {
		expectedMethod = method;
	}

	/** The HTTP method the request must use, or null. */
	public String getActualMethod() {
		return expectedMethod;
	}

	public boolean hasRequestHeaders() {
		// Disallowed headers alone make request headers count as present, so their absence is
		// checked even when no header block was given.
		return requestHeadersStart != -1 || disallowedHeaders.length > 0;
	}

	public boolean hasRequestLines() {
		return requestLinesStart != -1;
	}

	public boolean hasResponseHeaders() {
		return responseHeadersStart != -1;
	}

	public boolean hasResponseLines() {
		return responseLinesStart != -1;
	}
}
