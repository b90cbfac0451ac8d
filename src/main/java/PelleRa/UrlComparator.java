/*
 * Compares an expected URL with an actual one and records each difference in a log. The base part
 * before '?' must be equal, the parameter counts must match, and every expected parameter must
 * appear among the actual ones; for a missing parameter, actual parameters with the same name are
 * listed as possible matches. Parameters that start with an ignored prefix are dropped before
 * comparing, and the two flags decide where percent-decoding is applied.
 */
package PelleRa;

import java.util.ArrayList;

public class UrlComparator {
	/**
	 * Read only when an instance is created, as the initial value of formEncoded.
	 */
	public static boolean caseSensitiveDefault = false;

	private boolean caseSensitive = true;

	private String[] ignoredParams = null;

	private boolean formEncoded = caseSensitiveDefault;

	public UrlComparator setIgnoredParams(String[] ignoredParams) {
		this.ignoredParams = ignoredParams;
		return this;
	}

	public boolean compareUrls(String expectedUrl, String actualUrl,
			StringBuilder log) throws CoreException {
		boolean success = true;
		String origExpectedUrl = expectedUrl;
		String origActualUrl = actualUrl;

		// With formEncoded false and caseSensitive true, this whole-URL decode is skipped;
		// parseUrl then decodes each parameter and the base part separately.
		if ((!this.formEncoded) && (!this.caseSensitive)) {
			expectedUrl = StringUtils.urlDecode(expectedUrl);
			actualUrl = StringUtils.urlDecode(actualUrl);
		}

		ArrayList<String> expectedParams = new ArrayList<String>();
		String expectedBaseUrl = parseUrl(expectedUrl, expectedParams);

		ArrayList<String> actualParams = new ArrayList<String>();
		String actualBaseUrl = parseUrl(actualUrl, actualParams);

		if (!expectedBaseUrl.equals(actualBaseUrl)) {
			success = false;
			log.append("Base URLs are different.\r\n");
		}

		// Counts are checked separately because contains ignores duplicates: expected [a=1, a=1]
		// against actual [a=1, b=2] fails only here.
		if (expectedParams.size() != actualParams.size()) {
			success = false;
			log.append("Submitted ").append(actualParams.size())
					.append(" URL parameters but expected ")
					.append(expectedParams.size()).append("\r\n");
		}

		for (String expectedParameter : expectedParams) {
			if (!actualParams.contains(expectedParameter)) {
				success = false;
				log.append("Parameter ").append(expectedParameter)
						.append(" not found in submitted URL. Possible matches:\r\n");

				// Candidates share the name before '=', so an expected "id=5" lists an actual
				// "id=6".
				String param = stripValue(expectedParameter);
				boolean found = false;
				for (String actualParam : actualParams) {
					if (param.equals(stripValue(actualParam))) {
						found = true;
						log.append("  ").append(actualParam).append("\r\n");
					}
				}
				if (!found) {
					log.append("  (none found)\r\n");
				}
			}
		}

		if (!success) {
			log.append("\nExpected: ").append(origExpectedUrl)
					.append("\nbut was: ").append(origActualUrl).append("\n");
		}

		return success;
	}

	private boolean isIgnoredParam(String param) {
		if (this.ignoredParams == null) {
			return false;
		}
		for (String ignoredParam : this.ignoredParams) {
			// Prefix match, so an entry "ts" drops "ts=1" and also "tsx=2".
			if (StringUtils.startsWith(param, ignoredParam, true)) {
				return true;
			}
		}
		return false;
	}

	private String parseUrl(String url, ArrayList<String> params)
			throws CoreException {
		// Only the first '?' splits the URL, and empty segments such as the one in "a=1&&b=2" are
		// skipped.
		int q = url.indexOf('?');
		if (q != -1) {
			String paramString = url.substring(q + 1);
			url = url.substring(0, q);

			for (String param : StringUtils.split(paramString, '&')) {
				if ((!StringUtils.isEmpty(param))
						&& (!isIgnoredParam(param))) {
					String p = param;
					// In form-encoded mode, %20 is normalised to '+' instead of being decoded.
					if (this.formEncoded) {
						p = StringUtils.replace(p, "%20", "+");
					} else if (this.caseSensitive) {
						p = StringUtils.urlDecode(param);
					}
					params.add(p);
				}
			}
		}
		// The base part is decoded under the same condition as the parameters.
		if ((!this.formEncoded) && (this.caseSensitive)) {
			url = StringUtils.urlDecode(url);
		}
		return url;
	}

	private String stripValue(String param) {
		// A parameter without '=' is its own name.
		int eq = param.indexOf('=');
		if (eq == -1) {
			return param;
		}
		return param.substring(0, eq);
	}
}
