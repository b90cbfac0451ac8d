/*
 * Runs one transform per write call and keeps its output for getResult, using the settings
 * configure set. Each input first goes through normalize, which turns null into empty text and,
 * when asked, turns CR LF and lone CR into LF. For markup, write can then drop the whitespace
 * between tags before run applies the algorithm.
 */
package PelleRa;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.crypto.Data;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.TransformService;
import javax.xml.crypto.dsig.spec.ExcC14NParameterSpec;

/**
 * Runs one XML-DSig transform on a text: canonicalization through the JDK's TransformService,
 * base64 through java.util.Base64. For exclusive canonicalization the options are the inclusive namespace
 * prefixes, separated by spaces.
 */
public class TransformWriter {
	private String algorithm = "";
	private String options = "";
	private boolean keepWhitespace;
	private boolean normalizeEol;
	private String result = "";

	public void configure(String action, String opts, boolean keepWs, boolean normEol, String fmt) {
		algorithm = action;
		options = opts == null ? "" : opts.trim();
		keepWhitespace = keepWs;
		normalizeEol = normEol;
	}

	/** Plain text has no markup: only a base64 transform changes it. */
	public void writeText(String text) {
		String value = normalize(text);
		result = Transform.BASE64.equals(algorithm) ? run(value) : value;
	}

	public void write(String text, boolean isXml) {
		String value = normalize(text);
		// Only whitespace runs lying wholly between a closing > and the next < go, so "<a> \n <b>"
		// becomes "<a><b>" while text inside elements keeps its spaces.
		if (isXml && !keepWhitespace)
			value = value.replaceAll(">\\s+<", "><");
		result = run(value);
	}

	public String getResult() {
		return result;
	}

	private String normalize(String text) {
		if (text == null)
			return "";
		return normalizeEol ? text.replace("\r\n", "\n").replace('\r', '\n') : text;
	}

	private String run(String value) {
		// The base64 transform decodes: the MIME decoder skips line breaks, and the decoded bytes
		// are read as UTF-8.
		if (Transform.BASE64.equals(algorithm))
			return new String(java.util.Base64.getMimeDecoder().decode(value.trim()), StandardCharsets.UTF_8);
		try {
			TransformService ts = TransformService.getInstance(algorithm, "DOM");
			// Only exclusive canonicalization with options takes parameters. The options are split
			// at whitespace runs into inclusive prefixes, so "ds xs" gives [ds, xs]. Every other
			// case is initialised with none.
			if ((algorithm.equals(CanonicalizationMethod.EXCLUSIVE)
					|| algorithm.equals(CanonicalizationMethod.EXCLUSIVE_WITH_COMMENTS)) && options.length() > 0)
				ts.init(new ExcC14NParameterSpec(Arrays.asList(options.split("\\s+"))));
			else
				ts.init(null);
			// The text goes in as UTF-8 bytes, and the output stream is read back as UTF-8.
			Data out = ts.transform(new OctetStreamData(new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8))), null);
			try (InputStream in = ((OctetStreamData) out).getOctetStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (java.security.NoSuchAlgorithmException ex) {
			// An algorithm with no DOM TransformService gets code 602, apart from code 603 for a
			// failure during the transform.
			throw new ServiceException(602, "Unknown transform type: \"" + algorithm + "\".");
		} catch (IOException | java.security.GeneralSecurityException ex) {
			throw new ServiceException(ex);
		} catch (javax.xml.crypto.dsig.TransformException ex) {
			throw new ServiceException(603, "Transform failed: " + ex.getMessage());
		}
	}
}
