package PelleRa;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * Offline HTTP test responder: validates each request against the directives of a test file and writes the
 * canned response back.
 */
public class OfflineTestResponder
{
	/**
	 * Enables debug output.
	 */
	public static boolean debugEnabled = false;

	/* The current test file state. */
	private final static TestFileState fileState = new TestFileState();

	/* Current line of the test file. */
	private int workingLine;

	/* Marks an interrupting request. */
	private boolean interrupted;

	/**
	 * Request context.
	 */
	private final ConnectionContext request;
	private final String method;
	private String errorMessage = "Disconnect error";

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Request context.
	 */
	public OfflineTestResponder(final ConnectionContext context)
	{
		this.request = context;
		this.method = context.getMethod();
	}

	/**
	 * Verifies the test name. A name change clears the current file state.
	 */
	public void verifyMethod()
	{
		// The file state is static and shared by all responders. Switching to another test clears
		// it, so line positions from an earlier test never carry over.
		if (!method.equals(fileState.method))
		{
			fileState.clear();
		}
	}

	/**
	 * Resets the current test state.
	 */
	public static void resetState()
	{
		fileState.reset();
	}

	/**
	 * Marks the current request as interrupted.
	 */
	public void markInterrupted()
	{
		interrupted = true;
	}

	/**
	 * Submits the current request to the test file and handles response details.
	 * 
	 * @param writer
	 *            Response-building proxy.
	 * @param method
	 *            HTTP method.
	 * @param postdata
	 *            The submitted POST data. Either a byte array or a string.
	 * @throws ValidationException
	 *             When the request fails validation.
	 */
	public void validateRequest(HttpResponseWriter writer, String method, Object postdata) throws ValidationException
	{
		if (debugEnabled)
		{
			System.out.println(method.toUpperCase() + " " + this.request.getRequestUri());

			if (postdata instanceof byte[])
			{
				String text = StringUtils.bytesToString((byte[]) postdata);
				System.out.println("  " + text);
			}
			else if (postdata instanceof String)
			{
				String text = ((String) postdata).replace("\n", "\n  ");
				System.out.println("  " + text);
			}

			System.out.println();
		}

		// Clear working vars.
		interrupted = false;

		// Encoding
		String encoding = this.request.getCharset();

		// Load the test file state.
		fileState.load(this.method, request);

		TestDirectives directives = new TestDirectives();
		directives.lines = fileState.lines;

		try
		{
			// With empty file content no directives are parsed, and all defaults in TestDirectives
			// apply.
			if (fileState.content.length() > 0)
			{
				// Split the working line into directives.
				String[] splits = splitDirectives();

				// Parse directives.
				parseDirectives(directives, splits);
			}

			// Begin processing request.
			String requestLines = "";
			String responseLines = "";
			FileInputStream responseFileStream = null;

			// Validate the request url when one is expected.
			if (!StringUtils.isEmpty(directives.validateUrl))
			{
				validateRequestUrl(directives);
			}

			// Compare the submitted method with the expected one.
			String testMethod = directives.getActualMethod();
			if (!StringUtils.isEmpty(testMethod) && !testMethod.equalsIgnoreCase(method))
			{
				Reporter.getInstance().reportMismatch("The submitted method does not match the expected method.\r\nLines: " + directives.requestLinesStart + "-" + directives.responseLinesStart, testMethod, method); 
			}

			// RequestHeadersStart is set, so validate submitted request headers.
			if (directives.hasRequestHeaders())
			{
				validateRequestHeaders(directives, writer);
			}

			// Collect the expected request lines.
			if (directives.hasRequestLines())
			{
				requestLines = collectRequestLines(directives);
			}

			// Signal the header state when a status code is set.
			if (!StringUtils.isEmpty(directives.statusCode))
			{
				writer.signalState(0);
			}

			// Simulated disconnect or timeout.
			if (directives.fireDisconnect || directives.fireTimeout)
			{
				writer.signalStateWithMessage(1, errorMessage);
				// Disconnect and timeout first signal state 1 with the message, then throw. The
				// outer catch resets the shared file state before rethrowing.
				throw new ValidationFailure(errorMessage);
			}

			// Reset connection handling
			if (directives.resetConnection)
			{
				String errorMsg = "Cannot conclude ssl handshake. Cause: Connection reset.";
				throw new ValidationFailure(errorMsg);
			}

			// Write the status line.
			if (!StringUtils.isEmpty(directives.statusCode))
			{
				writer.writeStatusLine("1.1", StringUtils.toIntOr(directives.statusCode, 200), StringUtils.defaultIfNull(directives.statusMessage, ""));
			}

			if (directives.hasResponseHeaders())
			{
				validateResponseHeaders(directives, writer);
			}

			// Signal the body state when a status code is set.
			if (!StringUtils.isEmpty(directives.statusCode))
			{
				writer.signalState(1);
			}

			if (directives.hasResponseLines())
			{
				responseLines = collectResponseLines(directives);
			}
			else if (!StringUtils.isEmpty(directives.streamFile))
			{
				try
				{
					responseFileStream = new FileInputStream(directives.streamFile);
				}
				catch (Exception ex)
				{
					ErrorDetails details = new ErrorDetails.Builder().withMessage("Could not access " + directives.streamFile + ": " + StringUtils.describe(ex)).build();
					Reporter.getInstance().report(ExceptionFormatter.format(ex, details));
				}
			}

			try
			{
				// Validate body when present.
				if (!StringUtils.isEmpty(requestLines))
				{
					// This takes the mock request data and compares it to what the request was supposed to look like.
					validateRequestBody(requestLines, postdata, directives);
					byte[] requestBytes = directives.encodeRequest ? StringUtils.encodeUtf8(requestLines) : StringUtils.percentEncode(requestLines, encoding);
					// The expected request lines are sent to the writer under index 0 with no
					// output stream. The response goes to index 1 and to the response stream when
					// there is one.
					transferBytes(writer, requestBytes, null, 0, this.request.getBufferSize());
				}

				// Transfer the response lines or the response file.
				if (responseFileStream == null)
				{
					// With neither ResponseLines nor a stream file, responseLines is empty, so an
					// empty body is still transferred and index 1 is still finished.
					byte[] responseBytes = directives.encodeResponse ? StringUtils.encodeUtf8(responseLines) : StringUtils.percentEncode(responseLines, encoding);
					transferBytes(writer, responseBytes, this.request.getResponseStream(), 1, this.request.getBufferSize());
				}
				else
				{
					transferStream(writer, responseFileStream, this.request.getResponseStream(), 1, this.request.getBufferSize());
				}
			}
			catch (Exception ex)
			{
				Reporter.getInstance().reportException(ex);
			}

			if (directives.incompleteResponse)
			{
				throw new IncompleteResponseException("Http response data is incomplete.");
			}

			// Check if test was interrupted
			if (directives.interrupted)
			{
				// Fail only when interrupt was actually called.
				if (interrupted)
				{
					throw new ValidationFailure("Interrupted.");
				}
				else
				{
					Reporter.getInstance().report("Expected the connection to be interrupted, but interrupt() was not called");
				}
			}
		}
		catch (IncompleteResponseException ex)
		{
			throw ex;
		}
		// Reset the test state on validation failures and rethrow.
		catch (ValidationException ex)
		{
			// Any other validation failure resets the shared state, so the next request starts the
			// test file again.
			resetState();

			if (debugEnabled)
			{
				System.out.println("Request failed validation: " + StringUtils.describe(ex));
			}

			throw ex;
		}
	}

	/**
	 * Reads the directive line at fileState.nextLine, splits it on pipes and sets where the next
	 * request will start.
	 */
	private String[] splitDirectives() throws ValidationException
	{
		// Start at the next line of the test file.
		workingLine = fileState.nextLine;

		String[] lines = fileState.lines;
		if (workingLine >= lines.length)
		{
			Reporter.getInstance().report("The working line: " + workingLine + " is greater than file lines.");
		}

		// Split the working line on pipes.
		String inputLine = lines[workingLine];
		String[] splits = StringUtils.split(inputLine, "|");
		for (int i = 0; i < splits.length; i++)
		{
			// Decode escaped pipes and remove a space before equals.
			splits[i] = StringUtils.replace(splits[i], "%7C", "|");
			// Removing a space before "=" lets "Key =value" match the startsWith checks below.
			splits[i] = StringUtils.replace(splits[i], " =", "=");
		}

		// Reset next file line to zero so there is no lingering state if NextData is omitted.
		fileState.nextLine = 0;

		for (String split : splits)
		{
			if (StringUtils.startsWith(split, "nextdata=", true))
			{
				// Reposition next file line.
				fileState.nextLine = workingLine + StringUtils.parseInt(split.substring(9));
				break;
			}
		}

		return splits;
	}

	/**
	 * Fills directives from the split tokens. Unknown tokens are ignored, and a later repeat of
	 * the same key overwrites the earlier one.
	 */
	private void parseDirectives(TestDirectives directives, String[] splits) throws ValidationException
	{
		for (String s : splits)
		{
			String dataline = s.trim();
			// Keys are matched on a lowercased copy, so directive names ignore case. Values are
			// cut from the trimmed original to keep their case, except for the header and element
			// lists, which use the lowercased copy.
			String value = dataline.toLowerCase();
			if (value.startsWith("requestheaders="))
			{
				String datalineReqHR = dataline.substring(15);
				// The range is only taken when a comma follows at least one character. Otherwise
				// the start and end keep their earlier values.
				if (datalineReqHR.indexOf(",") > 0)
				{
					directives.requestHeadersStart = StringUtils.parseInt(datalineReqHR.substring(0, datalineReqHR.indexOf(",")).trim());
					// Make the line number relative to the working line.
					if (directives.requestHeadersStart != -1 && directives.requestHeadersStart + workingLine + 1 > 0)
					{
						directives.requestHeadersStart += workingLine + 1;
					}
					directives.requestHeadersEnd = StringUtils.parseInt(datalineReqHR.substring(datalineReqHR.indexOf(",") + 1).trim());
					// Make the line number relative to the working line.
					if (directives.requestHeadersEnd != -1 && directives.requestHeadersEnd + workingLine + 1 > 0)
					{
						directives.requestHeadersEnd += workingLine + 1;
					}
				}
			}
			else if (value.startsWith("requestlines="))
			{
				String datalineReqLR = dataline.substring(13);
				if (datalineReqLR.indexOf(",") > 0)
				{
					directives.requestLinesStart = StringUtils.parseInt(datalineReqLR.substring(0, datalineReqLR.indexOf(",")).trim());
					// Make the line number relative to the working line.
					if (directives.requestLinesStart != -1 && directives.requestLinesStart + workingLine + 1 > 0)
					{
						directives.requestLinesStart += workingLine + 1;
					}
					directives.requestLinesEnd = StringUtils.parseInt(datalineReqLR.substring(datalineReqLR.indexOf(",") + 1).trim());
					// Make the line number relative to the working line.
					if (directives.requestLinesEnd != -1 && directives.requestLinesEnd + workingLine + 1 > 0)
					{
						directives.requestLinesEnd += workingLine + 1;
					}
				}
			}
			else if (value.startsWith("responselines="))
			{
				String datalineRespLR = dataline.substring(14);
				if (datalineRespLR.indexOf(",") > 0)
				{
					directives.responseLinesStart = StringUtils.parseInt(datalineRespLR.substring(0, datalineRespLR.indexOf(",")).trim());
					// Make the line number relative to the working line.
					if (directives.responseLinesStart != -1 && directives.responseLinesStart + workingLine + 1 > 0)
					{
						directives.responseLinesStart += workingLine + 1;
					}
					directives.responseLinesEnd = StringUtils.parseInt(datalineRespLR.substring(datalineRespLR.indexOf(",") + 1).trim());
					// Make the line number relative to the working line.
					if (directives.responseLinesEnd != -1 && directives.responseLinesEnd + workingLine + 1 > 0)
					{
						directives.responseLinesEnd += workingLine + 1;
					}
				}
			}
			else if (value.startsWith("responseheaders="))
			{
				String datalineRespHR = dataline.substring(16);
				if (datalineRespHR.indexOf(",") > 0)
				{
					directives.responseHeadersStart = StringUtils.parseInt(datalineRespHR.substring(0, datalineRespHR.indexOf(",")).trim());
					// Make the line number relative to the working line.
					if (directives.responseHeadersStart != -1 && directives.responseHeadersStart + workingLine + 1 > 0)
					{
						directives.responseHeadersStart += workingLine + 1;
					}
					directives.responseHeadersEnd = StringUtils.parseInt(datalineRespHR.substring(datalineRespHR.indexOf(",") + 1).trim());
					// Make the line number relative to the working line.
					if (directives.responseHeadersEnd != -1 && directives.responseHeadersEnd + workingLine + 1 > 0)
					{
						directives.responseHeadersEnd += workingLine + 1;
					}
				}
			}
			else if (value.startsWith("validaterequest="))
			{
				directives.validateType = dataline.substring(16).trim();
			}
			else if (value.equals("caseinsensitive"))
			{
				directives.caseSensitive = false;
			}
			else if (value.equals("ignoreorder"))
			{
				directives.ignoreOrder = true;
			}
			else if (value.equals("validaterequestheaders"))
			{
				directives.validateRequestHeaders = true;
			}
			else if (value.equals("encoderequest"))
			{
				directives.encodeRequest = true;
			}
			else if (value.equals("encoderesponse"))
			{
				directives.encodeResponse = true;
			}
			else if (value.startsWith("statuscode="))
			{
				directives.statusCode = dataline.substring(11).trim();
			}
			else if (value.startsWith("statusmessage="))
			{
				directives.statusMessage = dataline.substring(14).trim();
			}
			else if (value.startsWith("validateurl="))
			{
				directives.validateUrl = dataline.substring(12).trim();
			}
			else if (value.startsWith("validatehttpmethod="))
			{
				directives.setExpectedMethod(dataline.substring(19).trim());
			}
			else if (value.equals("firedisconnect"))
			{
				directives.fireDisconnect = true;
			}
			else if (value.equals("firetimeout"))
			{
				directives.fireTimeout = true;
				// FireTimeout also changes the message that is signalled and thrown for the
				// simulated failure, from "Disconnect error" to "Timeout".
				this.errorMessage = "Timeout";
			}
			else if (value.equals("normalizenewlines"))
			{
				directives.normalizeNewlines = true;
			}
			else if (value.equals("resetconnection"))
			{
				directives.resetConnection = true;
			}
			else if (value.equals("interrupted"))
			{
				directives.interrupted = true;
			}
			else if (value.equals("incompleteresponse"))
			{
				directives.incompleteResponse = true;
			}
			else if (value.startsWith("skipheaders="))
			{
				// The header names come from the lowercased value, so skipped names are lowercase
				// and are compared against lowercased file header names. ";" takes precedence as
				// the separator, and "," is used only when no ";" is present.
				value = value.substring(12);
				if (value.contains(";"))
				{
					directives.skipHeaders = StringUtils.split(value, ";");
				}
				else
				{
					directives.skipHeaders = StringUtils.split(value, ",");
				}
			}
			else if (value.startsWith("disallowedheaders="))
			{
				directives.disallowedHeaders = StringUtils.split(value.substring(18), ";");
			}
			else if (value.startsWith("skipurlparameters="))
			{
				directives.skipUrlParameters = StringUtils.split(value.substring(18), "+");
			}
			else if (value.startsWith("skiprequestelements="))
			{
				directives.skipRequestElements = StringUtils.split(value.substring(20), "+");
			}
			else if (value.startsWith("streamresponse="))
			{
				// A streamed response file path is resolved against the directory of this.method.
				// The file name keeps its case.
				String fileName = StringUtils.directoryOf(this.method);
				directives.streamFile = StringUtils.resolvePath(fileName, dataline.substring(15));
			}
		}
	}

	private void validateRequestUrl(TestDirectives directives) throws ValidationException
	{
		checkExpectedContent(directives, directives.validateUrl, this.request.getRequestUri());
	}

	/**
	 * Compares an expected url with the received one and reports any difference.
	 * 
	 * @param refpoint
	 *            Optional test directives.
	 * @param expectedUrl
	 *            Expected url.
	 * @param receivedUrl
	 *            The received url.
	 * @throws ValidationException
	 *             Generates a test failure unless validation succeeded.
	 */
	public static void checkExpectedContent(Object refpoint, String expectedUrl, String receivedUrl) throws ValidationException
	{
		TestDirectives directives = (TestDirectives) refpoint;
		// The line hint uses the request start and the response start, not the request end.
		String hint = directives != null ? ".\r\nLines: " + directives.requestLinesStart + "-" + directives.responseLinesStart : "";
		UrlComparator urlParamCompare = new UrlComparator();
		if (directives != null)
		{
			// Without directives, no URL parameters are skipped.
			urlParamCompare.setIgnoredParams(directives.skipUrlParameters);
		}

		StringBuilder messageBuilder = new StringBuilder();
		try
		{
			if (!urlParamCompare.compareUrls(expectedUrl, receivedUrl, messageBuilder))
			{
				Reporter.getInstance().report(messageBuilder + hint);
			}
		}
		catch (CoreException ex)
		{
			Reporter.getInstance().report(StringUtils.describe(ex) + hint);
		}
	}

	private static boolean containsAny(String[] expectedElements, String nodeName)
	{
		for (String expectedElement : expectedElements)
		{
			if (StringUtils.startsWith(nodeName, expectedElement, true))
			{
				return true;
			}
		}
		return false;
	}

	private void validateRequestHeaders(TestDirectives directives, HttpResponseWriter writer) throws ValidationException
	{
		if (directives.requestHeadersEnd > directives.requestHeadersStart - 1 && directives.requestHeadersStart - 1 > -1 && directives.requestHeadersEnd <= directives.lines.length)
		{
			Hashtable submittedHeaders = request.getExpectedHeaders();
			int matchCount = 0;
			int testheaders = directives.requestHeadersEnd - directives.requestHeadersStart;
			StringBuilder originalHeaderNames = new StringBuilder();
			// headers are read from the 1-based start line to the end line inclusive. A line
			// starting with ":" is passed over without counting.
			for (int i = directives.requestHeadersStart - 1; i < directives.requestHeadersEnd; i++)
			{
				// When every counted header has been skipped, testheaders reaches 0 and the method
				// returns without the final count check.
				if (testheaders == 0)
				{
					return;
				}
				String line = directives.lines[i];
				if (line.startsWith(":"))
				{
					continue;
				}
				//Make sure this dataline has a header in it
				if (line.indexOf(':') < 0)
				{
					// Report lines without a colon unless they are the request line.
					if (!line.contains("HTTP"))
					{
						Reporter.getInstance().report("The request header (" + line + ") is not valid.");
					}
				}
				else
				{
					String fileHeaderName = line.substring(0, line.indexOf(":"));
					String fileHeaderValue = line.substring(line.indexOf(":") + 1).trim();
					// Each file header is passed to the writer before skip checks, so skipped
					// headers are still exposed to it.
					writer.addHeader("HttpOfflineTestRequestHeaders:" + fileHeaderName.toLowerCase(), fileHeaderValue);

					if (StringUtils.containsValue(directives.skipHeaders, fileHeaderName.toLowerCase()))
					{
						// Skipped headers lower the required count instead of raising matchCount.
						testheaders--;
						continue;
					}
					// Ignore Host.
					if (StringUtils.equalsIgnoreCase(fileHeaderName, "Host"))
					{
						matchCount++;
					}
					// Ignore User-Agent.
					else if (StringUtils.equalsIgnoreCase(fileHeaderName, "User-Agent"))
					{
						matchCount++;
					}
					// Might differ based on POST data.
					else if (StringUtils.equalsIgnoreCase(fileHeaderName, "Content-Length"))
					{
						matchCount++;
					}
					// Be flexible if headers are likely to vary.
					else if (StringUtils.equalsIgnoreCase(fileHeaderName, "Accept-Encoding") && StringUtils.equalsIgnoreCase(fileHeaderValue, "gzip, deflate"))
					{
						matchCount++;
					}
					else if (StringUtils.equalsIgnoreCase(fileHeaderName, "Cookie"))
					{
						boolean flag = false;
						Enumeration cket = request.getCookies().keys();
						while (cket.hasMoreElements())
						{
							if (StringUtils.equalsIgnoreCase((String) cket.nextElement(), fileHeaderName))
							{
								flag = true;
								break;
							}
						}
						if (!flag && request.getCookieList().size() == 0)
						{
							Reporter.getInstance().report("Cookie header is present in the test file but no cookies were found in the request.");
						}
						matchCount++;
					}
					else if (StringUtils.equalsIgnoreCase(fileHeaderName, "Accept"))
					{
						String acceptValue = "";
						Enumeration acceptHeaders = submittedHeaders.keys();
						while (acceptHeaders.hasMoreElements())
						{
							String headerKey = (String) acceptHeaders.nextElement();
							if (StringUtils.equalsIgnoreCase(fileHeaderName, headerKey))
							{
								acceptValue = (String) submittedHeaders.get(headerKey);
								break;
							}
						}
						// A missing submitted Accept header compares as an empty string.
						if (!StringUtils.equalsIgnoreCase(acceptValue, fileHeaderValue))
						{
							Reporter.getInstance().report("Accept header value mismatch, expected: " + fileHeaderValue + " but found: " + acceptValue);
						}
						matchCount++;
					}
					else if (submittedHeaders.containsKey(fileHeaderName))
					{
						// Report a mismatch if the values differ.
						String fObj = (String) submittedHeaders.get(fileHeaderName);
						// OAuth Authorization values are compared only after the changing
						// timestamp, nonce and signature fields are replaced with fixed text.
						if (fileHeaderName.equals("Authorization") && fileHeaderValue.contains("OAuth"))
						{
							fileHeaderValue = normalizeOAuth(fileHeaderValue);
							fObj = normalizeOAuth(fObj);
						}
						else if (StringUtils.equalsIgnoreCase((String) submittedHeaders.get("Authorization"), fileHeaderValue))
						{
							matchCount++;
							continue;
						}

						if (!fObj.equals(fileHeaderValue))
						{
							Reporter.getInstance().reportMismatch("The request header (" + fileHeaderName + ") value does not match.", fileHeaderValue, fObj);
						}
						else
						{
							matchCount++;
						}
					}
					else
					{
						// Headers the request does not carry are only collected for the summary
						// message. They are not counted, so any one of them makes matchCount fall
						// short.
						originalHeaderNames.append(fileHeaderName).append(" ");
						continue;
					}
				}
			}
			if (matchCount < testheaders)
			{
				Reporter.getInstance().report("There were test file headers that did not validate against the submitted request: " + originalHeaderNames);
			}
		}
		else if (directives.disallowedHeaders.length > 0)
		{
			// check for any of the listed headers to ensure they are not present in request headers
			ArrayList invalidHeaders = new ArrayList();
			Hashtable submittedHeaders = request.getExpectedHeaders();
			Enumeration en = submittedHeaders.keys();
			HashSet normalizedHeaderNames = new HashSet();
			while (en.hasMoreElements())
			{
				// Submitted names are normalized before lookup. Disallowed names come from the
				// lowercased directive text and must match that normalized form.
				normalizedHeaderNames.add(StringUtils.normalizeHeaderName((String) en.nextElement()));
			}
			for (String header : directives.disallowedHeaders)
			{
				if (normalizedHeaderNames.contains(header))
				{
					invalidHeaders.add(header);
				}
			}
			if (invalidHeaders.size() > 0)
				Reporter.getInstance().report("Disallowed headers were present in the submitted request: " + StringUtils.join(invalidHeaders, ";"));
		}
		else
		{
			Reporter.getInstance().report("There is a problem with the test. Please make sure the RequestHeaders are set properly.");
		}
	}

	private String collectRequestLines(TestDirectives directives) throws ValidationException
	{
		StringBuilder buffer = new StringBuilder();
		if (directives.requestLinesEnd > directives.requestLinesStart - 1 && directives.requestLinesStart - 1 > -1 && directives.requestLinesEnd <= directives.lines.length)
		{
			for (int i = directives.requestLinesStart - 1; i < directives.requestLinesEnd; i++)
			{
				buffer.append(directives.lines[i]);
				// Insert a new line unless rawlines is set.
				if (!request.isRawLines())
				{
					buffer.append("\r\n");
				}
			}
		}
		else
		{
			Reporter.getInstance().report("There is a problem with the test. Please make sure the RequestLines are set properly.");
		}
		return buffer.toString();
	}

	private void validateResponseHeaders(TestDirectives directives, HttpResponseWriter writer) throws ValidationException
	{
		// Setup working vars.
		String delimiter = ": ";

		if (directives.responseHeadersEnd > directives.responseHeadersStart - 1 && directives.responseHeadersStart - 1 > -1 && directives.responseHeadersEnd <= directives.lines.length)
		{
			for (int i = directives.responseHeadersStart - 1; i < directives.responseHeadersEnd; i++)
			{
				// Grab the line and see if it starts with a colon.
				String line = directives.lines[i];
				if (line.startsWith(":"))
				{
					// From here on split on the colon alone.
					delimiter = ":";
				}
				else
				{
					try
					{
						// Split the names and values.
						int index = line.indexOf(delimiter);
						String headerName = line.substring(0, index);
						String headerValue = line.substring(index + delimiter.length());
						// Pass the header to the writer.
						writer.addHeader("HttpOfflineTestResponseHeaders:" + headerName.toLowerCase(), headerValue);
						if (StringUtils.equalsIgnoreCase(headerName, "Set-Cookie"))
						{
							// The Set-Cookie value is split at the first "="; the part after it,
							// attributes included, becomes the cookie value.
							int cookieDelimiter = headerValue.indexOf("=");
							String cookieName = headerValue.substring(0, cookieDelimiter);
							String cookieValue = headerValue.substring(cookieDelimiter + 1);
							writer.addCookie(cookieName, cookieValue, null, null, null, false);
						}
					}
					catch (Exception ex)
					{
						ErrorDetails details = new ErrorDetails.Builder().withMessage("There is a problem with the test. Please make sure the ResponseHeaders are specified properly. " + StringUtils.describe(ex)).build();
						Reporter.getInstance().report(ExceptionFormatter.format(ex, details));
					}
				}
			}
		}
		else
		{
			Reporter.getInstance().report("There is a problem with the test. Please make sure the ResponseHeaders are set properly.");
		}
	}

	private String collectResponseLines(TestDirectives directives) throws ValidationException
	{
		StringBuilder buffer = new StringBuilder();
		if (directives.responseLinesEnd > directives.responseLinesStart - 1 && directives.responseLinesStart - 1 > -1 && directives.responseLinesEnd <= directives.lines.length)
		{
			for (int i = directives.responseLinesStart - 1; i < directives.responseLinesEnd; i++)
			{
				// Insert the text from this line and insert a new line unless rawlines is set.
				buffer.append(directives.lines[i]);

				if (!request.isRawLines())
				{
					buffer.append("\r\n");
				}
			}
		}
		else
		{
			Reporter.getInstance().report("There is a problem with the test. Please make sure the ResponseLines are set properly.");
		}
		return buffer.toString();
	}

	private void validateRequestBody(String requestLines, Object postdata, TestDirectives directives) throws ValidationException
	{
		byte[] submitted = null;
		String text;

		if (postdata == null)
		{
			Reporter.getInstance().report("Component failed to submit postdata when postdata was expected.");
		}
		if (postdata instanceof byte[])
		{
			submitted = (byte[]) postdata;
		}

		if (postdata instanceof String)
		{
			text = (String) postdata;
		}
		else
		{
			// With a null postdata the null byte array is still converted, after the report above.
			text = StringUtils.bytesToString(submitted);
		}

		String type = directives.validateType.toLowerCase();

		if (type.equals("url"))
		{
			// URL bodies are compared as parameter lists by prefixing both with "URL?" so the URL
			// comparer can parse them. EncodeRequest encodes the expected text first.
			requestLines = directives.encodeRequest ? StringUtils.encodeUrlComponent(requestLines).trim() : requestLines.trim();
			text = text.trim();
			checkExpectedContent(directives, "URL?" + requestLines, "URL?" + text);
		}
		else if (type.equals("xml"))
		{
			String lines = " Lines: " + directives.requestLinesStart + "-" + directives.requestLinesEnd + ".";
			compareXml(text, requestLines, directives.caseSensitive, directives.ignoreOrder, directives.skipRequestElements, lines);
		}
		else if (type.equals("json"))
		{
			String lines = " Lines: " + directives.requestLinesStart + "-" + directives.requestLinesEnd + ".";
			compareJson(text, requestLines, directives.caseSensitive, directives.ignoreOrder, directives.skipRequestElements, lines);
		}
		else if (type.equals("ndjson") || type.equals("ldjson") || type.equals("jsonlines") || type.equals("jsonl"))
		{
			// Line-delimited JSON is compared line by line. A count mismatch is reported, and
			// comparison then runs over the submitted line count.
			String[] lines = StringUtils.splitLines(text, true, "\n");
			String[] requestLinesArray = StringUtils.splitLines(requestLines, true, "\n");

			if (lines.length != requestLinesArray.length)
			{
				Reporter.getInstance().reportMismatch("Unable to validate " + directives.validateType + " request. The number of submitted lines does not match the number of lines in the file.", StringUtils.intToString(lines.length), StringUtils.intToString(requestLinesArray.length));
			}

			for (int i = 0; i < lines.length; i++)
			{
				String currentLines = " Lines: " + directives.requestLinesStart + "-" + directives.requestLinesEnd + "; JSON line index: " + i + ".";
				compareJson(lines[i], requestLinesArray[i], directives.caseSensitive, directives.ignoreOrder, directives.skipRequestElements, currentLines);
			}
		}
		else if (type.equals("text"))
		{
			boolean passed = false;
			String receivedText;

			if (directives.encodeRequest)
			{
				if (submitted != null)
				{
					receivedText = StringUtils.bytesToString(submitted);
				}
				else
				{
					receivedText = StringUtils.unescapeText(text.trim());
				}
			}
			else
			{
				// Without EncodeRequest, bytes are decoded with the request charset. The string
				// form is used only when that gives nothing.
				receivedText = StringUtils.decodeBytes(submitted, request.getCharset());
				if (StringUtils.isEmpty(receivedText) && text != null)
				{
					receivedText = text.trim();
				}
			}
			String expectedText = requestLines;
			// With raw lines, the expected text keeps its surrounding whitespace.
			if (!request.isRawLines())
			{
				expectedText = expectedText.trim();
			}

			if (directives.normalizeNewlines)
			{
				// NormalizeNewlines turns CRLF into LF on both sides and trims only the received
				// text.
				String urlStringC = receivedText.replace("\r\n", "\n");
				expectedText = expectedText.replace("\r\n", "\n");
				receivedText = urlStringC.trim();
			}

			if ((directives.caseSensitive && expectedText.equals(receivedText)) || (!directives.caseSensitive && StringUtils.equalsIgnoreCase(expectedText, receivedText)))
			{
				passed = true;
			}

			// The expected text and what was passed in are different.
			if (!passed)
			{
				Reporter.getInstance().reportMismatch("The submitted request text does not match the expected request text. Lines: " + directives.requestLinesStart + "-" + directives.requestLinesEnd + ".", requestLines.trim(), receivedText);
			}
		}
		else
		{
			Reporter.getInstance().report("Unable to validate a request of type " + directives.validateType + ". Only XML, JSON, NDJSON, URL and TEXT are currently supported.");
		}
	}

	/**
	 * Performs advanced comparison of XML content.
	 * 
	 * @param input
	 *            Submitted XML content.
	 * @param expectedInput
	 *            Expected XML content from the test file.
	 * @param caseSensitive
	 *            Sets case sensitive comparison.
	 * @param ignoreOrder
	 *            Ignores the order of child nodes.
	 * @param skipElements
	 *            Array of element names whose values are not compared.
	 * @param lines
	 *            The current line(s) reported in error messages (if any).
	 * @throws ValidationException
	 *             Generates a test failure unless validation succeeded.
	 */
	public void compareXml(String input, String expectedInput, boolean caseSensitive, boolean ignoreOrder, String[] skipElements, String lines) throws ValidationException
	{
		XmlNode testNode = new XmlNode();
		XmlNode referenceNode = new XmlNode();

		// Disable XPath resolution on set.
		testNode.setProperty("ResolveXPathOnSet=false");
		referenceNode.setProperty("ResolveXPathOnSet=false");

		// Load the XML content.
		testNode.load(input);
		referenceNode.load(expectedInput);

		// Both documents are positioned on their first top-level element before the recursive
		// comparison.
		testNode.navigateTo("/[1]");
		referenceNode.navigateTo("/[1]");

		try
		{
			compareXmlNodes(testNode, referenceNode, caseSensitive, ignoreOrder, skipElements);
		}
		catch (XmlMismatchException mismatch)
		{
			Reporter.getInstance().reportMismatch(mismatch.message + lines, mismatch.expected, mismatch.actual);
		}
		catch (ValidationException ex)
		{
			Reporter.getInstance().report(ex.getMessage() + lines);
		}
	}

	/**
	 * Compares elements recursively. The first difference is thrown as a mismatch with the
	 * expected and actual values.
	 */
	private void compareXmlNodes(XmlNode inputNode, XmlNode referenceNode, boolean caseSensitive, boolean ignoreOrder, String[] skipElements) throws ValidationException, XmlMismatchException
	{
		// Warning appended to messages unless ignoreOrder is set.
		String warning = ignoreOrder ? "" : " Try using IgnoreOrder property instead.\r\n";

		// Setup working vars.
		String referenceName = referenceNode.getName();
		String referencePrefix = referenceNode.getPrefix();
		String inputPrefix = inputNode.getPrefix();
		// Prefixes must match per caseSensitive setting.
		if (!caseSensitive && !referencePrefix.equalsIgnoreCase(inputPrefix) || caseSensitive && !referencePrefix.equals(inputPrefix))
		{
			throw new XmlMismatchException("The prefix of element '" + referenceName + "' does not match." + warning, referencePrefix, inputPrefix);
		}
		String inputName = inputNode.getName();
		// Node names must match per caseSensitive setting.
		if (!caseSensitive && !referenceName.equalsIgnoreCase(inputName) || caseSensitive && !referenceName.equals(inputName))
		{
			throw new XmlMismatchException("Element name does not match. " + warning, referenceName, inputName);
		}

		int referenceCount = referenceNode.getChildCount();
		int inputCount = inputNode.getChildCount();

		// Most fundamental root validation; make sure they have the same number of children.
		if (referenceCount != inputCount)
		{
			throw new XmlMismatchException("The child count of the element '" + referenceName + "' does not match." + warning, StringUtils.intToString(referenceCount), StringUtils.intToString(inputCount));
		}

		int referenceAttributesCount = referenceNode.getAttributeCount();
		int inputAttributeCount = inputNode.getAttributeCount();

		if (referenceAttributesCount != inputAttributeCount)
		{
			throw new XmlMismatchException("The attribute count of the element '" + referenceName + "' does not match." + warning, StringUtils.intToString(referenceAttributesCount), StringUtils.intToString(inputAttributeCount));
		}

		// Compare the attributes.
		for (int k = 0; k < referenceAttributesCount; k++)
		{
			String referenceAttributeName = referenceNode.getAttributeName(k);
			String referenceAttributePrefix = referenceNode.getAttributePrefix(k);
			String referenceAttributeValue = referenceNode.getAttributeValue(k);
			String inputAttributeName = null;
			String inputAttributePrefix = null;
			String inputAttributeValue = null;

			for (int l = 0; l < inputAttributeCount; l++)
			{
				String attrName = inputNode.getAttributeName(l);
				// Attributes are looked up by name ignoring case. The case-sensitive check follows
				// separately, so a case difference gives a mismatch rather than "not found".
				if (StringUtils.equalsIgnoreCase(referenceAttributeName, attrName))
				{
					inputAttributeName = attrName;

					String attrPrefix = inputNode.getAttributePrefix(l);
					if (StringUtils.equalsIgnoreCase(referenceAttributePrefix, attrPrefix))
					{
						inputAttributePrefix = attrPrefix;
						inputAttributeValue = inputNode.getAttributeValue(l);
						break;
					}
					else
					{
						inputAttributePrefix = attrPrefix;
					}
				}
			}

			// Didn't find a matching attribute name, throw an exception.
			if (inputAttributeName == null)
			{
				throw new ValidationFailure(StringUtils.format("Element attribute not found. Expected element '{0}' to have attribute '{1}' but no matching attribute was found.", new String[] { referenceName, referenceAttributeName }));
			}
			if (caseSensitive && !referenceAttributeName.equals(inputAttributeName))
			{
				throw new XmlMismatchException("The attribute of the element '" + referenceName + "' does not match.", referenceAttributeName, inputAttributeName);
			}
			// Always require prefix match.
			if (caseSensitive && !referenceAttributePrefix.equals(inputAttributePrefix) || !caseSensitive && !StringUtils.equalsIgnoreCase(referenceAttributePrefix, inputAttributePrefix))
			{
				throw new XmlMismatchException("The prefix '" + referenceAttributeName + "' of the attribute in the element '" + referenceName + "' does not match.", referenceAttributePrefix, inputAttributePrefix);
			}
			// Values must match exactly.
			if (!referenceAttributeValue.equals(inputAttributeValue))
			{
				throw new XmlMismatchException("The value of the attribute '" + referenceAttributeName + "' in the element '" + referenceName + "' does not match.", referenceAttributeValue, inputAttributeValue);
			}
		}

		String refPointValue = referenceNode.getValue();
		String inputValue = inputNode.getValue();

		/*
		 * A reference value of "*" matches any value; values of skipped elements are not compared.
		 */
		if (!containsAny(skipElements, referenceName))
		{
			// A reference value of "*" accepts any element value.
			if (!refPointValue.equals("*"))
			{
				if (!refPointValue.equals(inputValue))
				{
					throw new XmlMismatchException("The value of the element '" + referenceName + "' does not match." + warning, refPointValue, inputValue);
				}
			}
		}

		HashSet completedNodes = new HashSet();

		for (int j = 0; j < referenceCount; j++)
		{
			String prevPath = referenceNode.getCurrentPath();
			String inputNodePath = inputNode.getCurrentPath();
			//If ignoreorder = true we retrieve the child nodes by individual name else we retrieve child nodes by index.
			if (ignoreOrder)
			{
				String currentName = referenceNode.getChildName(j);
				String currentPrefix = referenceNode.getChildPrefix(j);
				//prefix occur before : for the childname so we need to remove the prefix and : before we query
				if (!currentPrefix.equals(""))
				{
					currentName = currentName.replace(currentPrefix + ":", "");
				}
				String referenceNodePath = prevPath + "/" + currentName;
				String inputNodePathN = inputNodePath + "/" + currentName;
				if (!inputNode.exists(inputNodePathN))
				{
					throw new ValidationFailure(StringUtils.format("Element XPath not found. Expected element '{0}' to have parent '{1}' but no matching XPath was found.", new String[] { currentName, referenceNode.getParentPath() }));
				}
				else
				{
					// A repeated name is handled once as a whole group. completedNodes stops later
					// siblings of the same name from being matched again.
					if (!completedNodes.contains(currentName))
					{
						if (referenceNode.exists(referenceNodePath + "[2]"))
						{
							completedNodes.add(currentName);
							int reqNodeCount = referenceCount;
							int apiNodeCount = inputCount;

							// Each side counts its children with this local name. Both sides are
							// indexed with the same i, which is valid because the child counts
							// were found equal above.
							for (int i = 0; i < referenceCount; i++)
							{
								String prefixedRefName = referenceNode.getChildName(i);
								if (!StringUtils.equalsIgnoreCase(prefixedRefName.replace(currentPrefix + ":", ""), currentName))
								{
									reqNodeCount--;
								}
								prefixedRefName = inputNode.getChildName(i);
								if (!StringUtils.equalsIgnoreCase(prefixedRefName.replace(currentPrefix + ":", ""), currentName))
								{
									apiNodeCount--;
								}
							}
							if (reqNodeCount != apiNodeCount)
							{
								throw new XmlMismatchException("The size of the array '" + currentName + "' does not match.", StringUtils.intToString(reqNodeCount), StringUtils.intToString(apiNodeCount));
							}
							else
							{
								// Each reference element is matched to the first still-unused
								// input element that compares equal. Used input indexes are
								// recorded so no input element matches twice.
								HashSet deletedIndexes = new HashSet();
								for (int l = 1; l <= reqNodeCount; l++)
								{
									String updatedReferenceNodeIndexPath = referenceNodePath + "[" + l + "]";
									Exception lastException = null;

									for (int k = 1; k <= reqNodeCount; k++)
									{
										if (deletedIndexes.contains(k))
										{
											continue;
										}
										String updatedInputNodeIndexPath = inputNodePathN + "[" + k + "]";
										referenceNode.navigateTo(updatedReferenceNodeIndexPath);
										inputNode.navigateTo(updatedInputNodeIndexPath);
										try
										{
											// Nested comparisons of repeated elements always
											// ignore order.
											compareXmlNodes(inputNode, referenceNode, caseSensitive, true, skipElements);
											lastException = null;
											deletedIndexes.add(k);
											break;
										}
										catch (ValidationException | XmlMismatchException ex)
										{
											lastException = ex;
										}
									}

									if (lastException != null)
									{
										referenceNode.navigateTo(updatedReferenceNodeIndexPath);
										throw new ValidationFailure(StringUtils.format("Array elements do not match. Expected array element '{0}' to have element '{1}', but no equal element was found.", new String[] { referenceNode.getParentPath(), referenceNode.getCurrentName() }));
									}
								}
							}
						}
						else
						{
							referenceNode.navigateTo(referenceNodePath);
							inputNode.navigateTo(inputNodePathN);
							compareXmlNodes(inputNode, referenceNode, caseSensitive, true, skipElements);
						}
					}
				}
			}
			else
			{
				// Compare the children by index.
				referenceNode.navigateTo(prevPath + "/[" + (j + 1) + "]");
				inputNode.navigateTo(inputNodePath + "/[" + (j + 1) + "]");
				compareXmlNodes(inputNode, referenceNode, caseSensitive, false, skipElements);
			}

			// Navigate back up to the parent to process the next node.
			inputNode.navigateTo(inputNodePath);
			referenceNode.navigateTo(prevPath);
		}
	}

	/**
	 * Performs advanced comparison of JSON content.
	 * 
	 * @param input
	 *            Submitted JSON content.
	 * @param expectedInput
	 *            Expected JSON content from the test file.
	 * @param caseSensitive
	 *            Sets case sensitive comparison.
	 * @param ignoreOrder
	 *            Ignores the order of child nodes.
	 * @param skipElements
	 *            Array of element names whose values are not compared.
	 * @param lines
	 *            The current line(s) reported in error messages (if any).
	 * @throws ValidationException
	 *             Generates a test failure unless validation succeeded.
	 */
	public void compareJson(String input, String expectedInput, boolean caseSensitive, boolean ignoreOrder, String[] skipElements, String lines) throws ValidationException
	{
		JsonNode testNode = new JsonNode();
		JsonNode referenceNode = new JsonNode();

		// Load the JSON content.
		testNode.loadJson(input);
		referenceNode.loadJson(expectedInput);

		testNode.navigateTo("/");
		referenceNode.navigateTo("/");

		try
		{
			compareJsonNodes(testNode, referenceNode, caseSensitive, ignoreOrder, skipElements);
		}
		catch (XmlMismatchException mismatch)
		{
			Reporter.getInstance().reportMismatch(mismatch.message + lines, mismatch.expected, mismatch.actual);
		}
		catch (ValidationException ex)
		{
			Reporter.getInstance().report(ex.getMessage() + lines);
		}
	}

	/**
	 * Compares JSON nodes recursively. Names, child counts and values are checked before children.
	 */
	private void compareJsonNodes(JsonNode inputNode, JsonNode referenceNode, boolean caseSensitive, boolean ignoreOrder, String[] skipElements) throws ValidationException, XmlMismatchException
	{
		// Warning appended to messages unless ignoreOrder is set.
		String warning = ignoreOrder ? "" : " Try using IgnoreOrder property instead.\r\n";

		// Setup working vars.
		String referenceName = referenceNode.getName();
		String inputName = inputNode.getName();

		// Node names must match per caseSensitive setting.
		if (!caseSensitive && !referenceName.equalsIgnoreCase(inputName) || caseSensitive && !referenceName.equals(inputName))
		{
			throw new XmlMismatchException("Element name does not match." + warning, referenceName, inputName);
		}

		int referenceCount = referenceNode.getChildCount();
		int inputCount = inputNode.getChildCount();

		// Most fundamental root validation; make sure they have the same number of children.
		if (referenceCount != inputCount)
		{
			throw new XmlMismatchException("The child count of the '" + referenceName + "' element does not match." + warning, StringUtils.intToString(referenceCount), StringUtils.intToString(inputCount));
		}

		String refPointValue = referenceNode.getValue();
		String inputValue = inputNode.getValue();

		if (!containsAny(skipElements, referenceName))
		{
			// JSON values are compared exactly. Unlike XML, "*" has no wildcard meaning here.
			if (!refPointValue.equals(inputValue))
			{
				throw new XmlMismatchException("The value of the element '" + referenceName + "' does not match." + warning, refPointValue, inputValue);
			}
		}

		// Compare the children.
		String referenceNodePath = referenceNode.getBasePath();
		String inputNodePath = inputNode.getBasePath();

		// Type 1: array elements, compared by index or, with ignoreOrder, against any unmatched element.
		if (referenceNode.getType() == 1)
		{
			HashSet deletedIndexes = new HashSet();
			for (int l = 1; l <= referenceCount; l++)
			{
				String updatedReferenceNodeIndexPath = referenceNodePath + "/[" + l + "]";
				if (ignoreOrder)
				{
					Exception lastException = null;

					for (int k = 1; k <= referenceCount; k++)
					{
						if (deletedIndexes.contains(k))
						{
							continue;
						}
						String updatedInputNodeIndexPath = inputNodePath + "/[" + k + "]";
						referenceNode.navigateTo(updatedReferenceNodeIndexPath);
						inputNode.navigateTo(updatedInputNodeIndexPath);
						try
						{
							compareJsonNodes(inputNode, referenceNode, caseSensitive, true, skipElements);
							lastException = null;
							deletedIndexes.add(k);
							break;
						}
						catch (ValidationException | XmlMismatchException ex)
						{
							lastException = ex;
						}
					}

					if (lastException != null)
					{
						referenceNode.navigateTo(updatedReferenceNodeIndexPath);
						throw new ValidationFailure(StringUtils.format("Array elements do not match. Expected array element '{0}' to have element '{1}', but no equal element was found.", new String[] { referenceNode.getParentPath(), referenceNode.getCurrentPath() }));
					}
				}
				else
				{
					referenceNode.navigateTo(updatedReferenceNodeIndexPath);
					// The reference path is used for the input node too, so both bases are assumed
					// to have the same path.
					inputNode.navigateTo(updatedReferenceNodeIndexPath);
					compareJsonNodes(inputNode, referenceNode, caseSensitive, false, skipElements);
				}
				//Navigate back up to the parent to process the next node.
				inputNode.navigateTo(inputNodePath);
				referenceNode.navigateTo(referenceNodePath);
			}
		}
		// Type 0: object members, matched by key.
		else if (referenceNode.getType() == 0)
		{
			for (int j = 0; j < referenceCount; j++)
			{
				String currentName = referenceNode.getKeyAt(j);
				String updatedReferenceNodeIndexPath = referenceNodePath + "/[" + (j + 1) + "]";
				referenceNode.navigateTo(updatedReferenceNodeIndexPath);

				String currentInputKey = inputNode.getKeyAt(j);
				String updatedInputNodeIndexPath = inputNodePath + "/[" + (j + 1) + "]";
				if (ignoreOrder)
				{
					// Object members are taken by position first. Only with ignoreOrder and a
					// different key at that position is the input searched for a member with the
					// same key, matched case-sensitively.
					if (!currentInputKey.equals(currentName))
					{
						updatedInputNodeIndexPath = null;
						for (int k = 0; k < inputCount; k++)
						{
							String keyNameAtindex = inputNode.getKeyAt(k);
							if (keyNameAtindex.equals(currentName))
							{
								updatedInputNodeIndexPath = inputNodePath + "/[" + (k + 1) + "]";
								break;
							}
						}
						if (updatedInputNodeIndexPath == null)
						{
							throw new ValidationFailure(StringUtils.format("Element XPath not found. Expected element '{0}' to have parent '{1}' but no matching XPath was found.", new String[] { currentName, referenceNode.getParentPath() }));
						}
					}
				}

				inputNode.navigateTo(updatedInputNodeIndexPath);

				compareJsonNodes(inputNode, referenceNode, caseSensitive, ignoreOrder, skipElements);

				//Navigate back up to the parent to process the next node.
				inputNode.navigateTo(inputNodePath);
				referenceNode.navigateTo(referenceNodePath);
			}
		}

	}

	private String normalizeOAuth(String s)
	{
		// Ignore variables that won't match.
		s = StringUtils.regexReplace(s, "oauth_timestamp=\"\\d*?\"", "oauth_timestamp=\"TIMESTAMP\"");
		s = StringUtils.regexReplace(s, "oauth_nonce=\".*?\"", "oauth_nonce=\"NONCE\"");
		s = StringUtils.regexReplace(s, "oauth_signature=\".*?\"", "oauth_signature=\"CONSTANT_SIGNATURE\"");
		return s;
	}

	private void transferBytes(HttpResponseWriter writer, byte[] source, OutputStream destination, int index, int bufferSize) throws Exception
	{
		if (source == null)
		{
			// A null source still goes through transferStream so that the writer is finished for
			// this index.
			transferStream(writer, (InputStream) null, destination, index, bufferSize);
		}
		else
		{
			ByteArrayInputStream sourceStream = new ByteArrayInputStream(source);
			transferStream(writer, sourceStream, destination, index, bufferSize);
		}
	}

	/**
	 * Copies source to the destination stream or, without one, sends the chunks to the writer
	 * under the given index. Both streams are closed in the finally block.
	 */
	private void transferStream(HttpResponseWriter writer, InputStream source, OutputStream destination, int index, int bufferSize) throws Exception
	{
		try
		{
			if (source != null)
			{
				// 100 KB default buffer.
				int buffer = bufferSize;
				if (buffer < 1)
				{
					// When the request gives a buffer size of zero or less, the chunk buffer falls
					// back to 0x019000 bytes, which is 102400 bytes, or 100 KB.
					buffer = 0x019000;
				}

				// Setup working vars.
				byte[] chunk = new byte[buffer];
				int read;

				while ((read = source.read(chunk)) != -1)
				{
					// Send to output stream when present.
					if (destination != null)
					{
						destination.write(chunk, 0, read);
					}
					// Post to callback proxy.
					else
					{
						// Append resized array when bytes read < total bytes in buffer.
						byte[] data = chunk;
						if (read < chunk.length)
						{
							data = new byte[read];
							System.arraycopy(chunk, 0, data, 0, read);
						}
						// The writer gets an exact-length array. A final read of 300 bytes into a
						// 102400-byte buffer is copied into a new 300-byte array, so stale bytes
						// from earlier reads are never passed on.
						writer.writeChunk(index, read, 10, data);
					}
				}
			}

			// finish is called even when the source is null, so the writer always sees the end of
			// the given index, whether or not any bytes were sent.
			writer.finish(index);
		}
		finally
		{
			if (source != null)
				source.close();
			// Close the output stream unless the settings ask to keep it open.
			if (destination != null)
			{
				List settings = this.request.getSettings();
				// The output stream is closed by default. It stays open only when a setting
				// matching "CloseStreamAfterTransfer=False" (ignoring case) is present. A null or
				// empty settings list always leads to closing.
				if (settings == null || settings.size() == 0 || !StringUtils.containsIgnoreCase(settings, "CloseStreamAfterTransfer=False", true))
				{
					destination.close();
				}
			}
		}
	}
}
