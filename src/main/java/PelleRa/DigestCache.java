/*
 * Caches MD5, SHA-1 and SHA-256 digests of a certificate's encoded form; each getter computes its
 * digest on the first call while it is empty and a certificate is set, otherwise it returns the
 * stored string.
 */
package PelleRa;

class DigestCache {
	String md5Source = "";
	String sha1Source = "";
	String md5 = "";
	String sha1 = "";
	String sha256 = "";
	CertificateInfo certificate = null;
	boolean digestsComputed = false;

	public String getMd5() {
		if (md5.length() == 0 && certificate != null)
			md5 = HashUtil.digest("MD5", certificate.getEncoded());
		return md5;
	}

	public String getSha1() {
		if (sha1.length() == 0 && certificate != null)
			sha1 = HashUtil.digest("SHA1", certificate.getEncoded());
		return sha1;
	}

	public String getSha256() {
		if (sha256.length() == 0 && certificate != null)
			sha256 = HashUtil.digest("SHA256", certificate.getEncoded());
		return sha256;
	}
}
