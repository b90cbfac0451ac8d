/*
 * Loads the chain once, in the constructor, and throws there if nothing was found, so every
 * constructed instance holds at least one certificate. getEncoded returns the first certificate of
 * that chain.
 */
package PelleRa;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A certificate, with its chain, taken from a store. Store types are StringUtils' certificate
 * store codes: 2 PFXFILE, 3 PFXBLOB (Base64), 4 JKSFILE, 5 JKSBLOB (Base64) pick the entry whose
 * alias or subject DN holds subject ("*" takes the first); 8 PUBLIC_KEY_FILE and 9
 * PUBLIC_KEY_BLOB read PEM or DER certificates.
 */
public class CertificateInfo {
	private final String subject;
	private final List<X509Certificate> chain = new ArrayList<>();

	public CertificateInfo(int storeType, String store, String password, String subject) {
		this.subject = subject;
		try {
			if (storeType >= 2 && storeType <= 5) {
				// Types 2 and 3 are PKCS12 and types 4 and 5 are JKS. Even types read store as a
				// file path, and odd types decode it from Base64.
				KeyStore keyStore = KeyStore.getInstance(storeType < 4 ? "PKCS12" : "JKS");
				try (InputStream in = storeType % 2 == 0 ? new FileInputStream(store)
						: new ByteArrayInputStream(StringUtils.decodeBase64(store))) {
					// A null password throws here, and the catch below wraps that in a
					// ServiceException.
					keyStore.load(in, password.toCharArray());
				}
				// Aliases are checked in the order the store lists them, and the first match wins.
				// An alias with no certificate is skipped.
				for (String alias : Collections.list(keyStore.aliases())) {
					X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
					if (cert != null && ("*".equals(subject) || alias.equalsIgnoreCase(subject)
							|| cert.getSubjectX500Principal().getName().contains(subject))) {
						// The entry's stored chain is used when it has one; otherwise the single
						// certificate is used.
						for (java.security.cert.Certificate c : keyStore.getCertificateChain(alias) != null
								? keyStore.getCertificateChain(alias) : new java.security.cert.Certificate[] { cert })
							chain.add((X509Certificate) c);
						break;
					}
				}
			} else if (storeType == 8 || storeType == 9) {
				try (InputStream in = storeType == 8 ? new FileInputStream(store)
						: new ByteArrayInputStream(store.getBytes(StandardCharsets.US_ASCII))) {
					for (java.security.cert.Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(in))
						chain.add((X509Certificate) c);
				}
			} else {
				throw new ServiceException(301, "Unsupported certificate store type: " + storeType);
			}
		} catch (ServiceException ex) {
			// Rethrown unchanged so the 301 code is not wrapped by the general catch below.
			throw ex;
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		// Reached when no alias matched, or when the PEM or DER input held no certificates.
		if (chain.isEmpty())
			throw new ServiceException(302, "No certificate found for " + subject);
	}

	public byte[] getEncoded() {
		try {
			return chain.get(0).getEncoded();
		} catch (java.security.cert.CertificateEncodingException ex) {
			throw new ServiceException(ex);
		}
	}

	public String getSubject() {
		return subject;
	}

	List<X509Certificate> getChain() {
		return chain;
	}
}
