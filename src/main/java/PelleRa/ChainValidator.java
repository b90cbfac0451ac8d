package PelleRa;

import java.io.ByteArrayInputStream;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks a certificate chain by PKIX against the trusted certificates (Base64 DER, one a line);
 * flag 16 adds the JDK's default trusted CAs. Strict mode also checks revocation. validate returns
 * a ChainErrors code (0 when the chain is trusted) and gives the leaf's subject and issuer.
 */
class ChainValidator {
	/**
	 * Empty by default, so without flag 16 validate returns NO_TRUSTED.
	 */
	private String trustedCerts = "";
	private int flags;
	private boolean strict;

	void setTrustedCerts(String trustedCerts) {
		this.trustedCerts = trustedCerts;
	}

	void setFlags(int flags) {
		this.flags = flags;
	}

	void setStrict(boolean strict) {
		this.strict = strict;
	}

	/**
	 * Subject and issuer are filled from the leaf before any check, even when validation fails;
	 * each array needs at least one slot.
	 */
	int validate(CertificateInfo cert, String[] subject, String[] issuer) {
		X509Certificate leaf = cert.getChain().get(0);
		subject[0] = leaf.getSubjectX500Principal().getName();
		issuer[0] = leaf.getIssuerX500Principal().getName();
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			Set<TrustAnchor> anchors = new HashSet<>();
			// Both CRLF and LF line ends are accepted, and blank lines are skipped.
			for (String line : trustedCerts.split("\r?\n")) {
				if (!line.trim().isEmpty())
					anchors.add(new TrustAnchor((X509Certificate) factory.generateCertificate(
							new ByteArrayInputStream(StringUtils.decodeBase64(line.trim()))), null));
			}
			if ((flags & 16) != 0) {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null key store loads the JDK's default trust store.
				tmf.init((java.security.KeyStore) null);
				for (X509Certificate ca : ((X509TrustManager) tmf.getTrustManagers()[0]).getAcceptedIssuers())
					anchors.add(new TrustAnchor(ca, null));
			}
			if (anchors.isEmpty())
				return ChainErrors.NO_TRUSTED;
			PKIXParameters params = new PKIXParameters(anchors);
			// Revocation is checked only in strict mode.
			params.setRevocationEnabled(strict);
			CertPathValidator.getInstance("PKIX").validate(factory.generateCertPath(cert.getChain()), params);
			return 0;
		} catch (java.security.cert.CertPathValidatorException ex) {
			return ChainErrors.UNTRUSTED;
		} catch (Exception ex) {
			// Any other failure, including an unreadable trusted line, gives BAD_CERTIFICATE.
			return ChainErrors.BAD_CERTIFICATE;
		}
	}
}
