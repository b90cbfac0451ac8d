/*
 * Keeps header fields as text buffers plus lists of extra parameters, critical names and
 * certificates. toString returns the decoded raw header when one is set. Otherwise it gathers the
 * subclass parameters from collectParams, then the non-empty standard fields in a fixed order,
 * then the extra parameters, and writes each one as a JSON property. writeTo emits either the raw
 * header or the base64url form of that JSON. readCertChain and writeCertChain convert between PEM
 * strings and a JSON x5c array, and verifyChain throws when a chain fails validation.
 */
package PelleRa;

import java.util.Vector;

/**
 * Holds the JOSE header parameters and serializes them to JSON.
 */
abstract class JwsHeaderBase extends HeaderObject {

    private TextBuilder contentType = new TextBuilder();

    private TextBuilder critical = new TextBuilder();

    private TextBuilder jwk = new TextBuilder();

    private TextBuilder jku = new TextBuilder();

    private TextBuilder keyId = new TextBuilder();

    private TextBuilder type = new TextBuilder();

    private TextBuilder x5c = new TextBuilder();

    private TextBuilder x5t = new TextBuilder();

    private TextBuilder x5tS256 = new TextBuilder();

    private TextBuilder x5u = new TextBuilder();

    private TextBuilder iv = new TextBuilder();

    private TextBuilder tag = new TextBuilder();

    /**
     * Base64url header text; when non-empty, toString and writeTo use it instead of every other
     * field.
     */
    private TextBuilder rawHeader = new TextBuilder();

    /**
     * Caller-added HeaderParam entries, written after the standard fields.
     */
    private Vector extraParams = new Vector();

    /**
     * isChainValid requires every entry here to appear in trustedCerts.
     */
    private TokenSink chainToCheck = new TokenSink();

    private TokenSink trustedCerts = new TokenSink();

    private TokenSink certChain = new TokenSink();

    /**
     * Holds entries from addCriticalParam, each a HeaderParam with a name and no value.
     */
    private Vector criticalParams = new Vector();

    protected CertificateInfo jwkHolder = null;

    public JwsHeaderBase() {
        reset();
    }

    public void setContentType(String s) {
        contentType.setText(s);
    }

    public void setCritical(String s) {
        critical.setText(s);
    }

    public void setJwk(String s) {
        jwk.setText(s);
    }

    public void setJku(String s) {
        jku.setText(s);
    }

    public void setKeyId(String s) {
        keyId.setText(s);
    }

    /**
     * Searches the subclass parameters before the extra ones, so a subclass "alg" wins over an
     * extra entry with the same name. Returns an empty string when no entry is named "alg".
     */
    public String getAlgorithm() {
        Vector params = new Vector();
        collectParams(params);
        params.addAll(extraParams);
        for (int j = 0; j < params.size(); j++) {
            HeaderParam ep = (HeaderParam)params.get(j);
            if ("alg".equals(ep.getName())) {
                return ep.getValue();
            }
        }
        return "";
    }

    public void setType(String s) {
        type.setText(s);
    }

    public void setX5c(String s) {
        x5c.setText(s);
    }

    public void setX5t(String s) {
        x5t.setText(s);
    }

    /**
     * Passes the value through Base64Url.toBytes and re-encodes the result, replacing any earlier
     * x5t.
     */
    public void setX5tDigest(String s) {
        encodeInto(s, x5t);
    }

    public void setX5tS256(String s) {
        x5tS256.setText(s);
    }

    public void setX5tS256Digest(String s) {
        encodeInto(s, x5tS256);
    }

    public void setX5u(String s) {
        x5u.setText(s);
    }

    /**
     * Kept as raw bytes; toString base64url-encodes them as the "iv" property.
     */
    public void setIv(byte[] s) {
        iv.setBytes(s);
    }

    public byte[] getIv() {
        return iv.getBytes();
    }

    public void setTag(byte[] s) {
        tag.setBytes(s);
    }

    public byte[] getTag() {
        return tag.getBytes();
    }

    public void setRawHeader(String s) {
        rawHeader.setText(s);
    }

    public TokenSink getCertChain() {
        return certChain;
    }

    public void addCertChainEntry(String s) {
        certChain.add(s);
    }

    public void clearCertChain() {
        certChain.clear();
    }

    public Vector getCriticalParams() {
        return criticalParams;
    }

    public void addCriticalParam(String s) {
        HeaderParam ep = new HeaderParam();
        ep.setName(s);
        criticalParams.add(ep);
    }

    public void setJwkHolder(CertificateInfo s) {
        jwkHolder = s;
    }

    public void clear() {
        reset();
    }

    /**
     * Appends rather than replaces, so adding a name twice yields two properties in the JSON.
     */
    public void addParam(String name, String value, int paramType) {
        addParam(extraParams, name, value, paramType);
    }

    /**
     * Copies the references into the existing list, so later changes to v itself do not affect
     * this header.
     */
    public void setExtraParams(Vector v) {
        extraParams.clear();
        for (int j = 0; j < v.size(); j++) {
            extraParams.add(v.get(j));
        }
    }

    /**
     * Returns true for an empty chainToCheck; a single entry missing from trustedCerts makes it
     * false.
     */
    public boolean isChainValid() {
        if (chainToCheck.size() > 0) {
            for (int j = 0; j < chainToCheck.size(); j++) {
                if (trustedCerts.indexOf(chainToCheck.get(j)) < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Subclasses append their own HeaderParam entries here; toString and getAlgorithm pass a fresh
     * Vector on every call.
     */
    protected abstract void collectParams(Vector paramsTo);

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        if (rawHeader.length() > 0) {
            // A raw header is decoded and returned as is, ignoring all other fields.
            Base64Url.decode(rawHeader.getText(), sb);
            return sb.getText();
        }
        // Property order is subclass parameters, then typ, cty, crit, kid, jku, jwk, x5u, x5t,
        // x5t#S256, x5c, iv, tag, then extra parameters. Empty fields are skipped, and crit and
        // x5c go to writeProperty with type 1, the rest with type 2.
        Vector extraParamsTemp = new Vector();
        collectParams(extraParamsTemp);
        if (type.length() > 0) {
            addParam(extraParamsTemp, "typ", type.getText(), 2);
        }
        if (contentType.length() > 0) {
            addParam(extraParamsTemp, "cty", contentType.getText(), 2);
        }
        if (critical.length() > 0) {
            addParam(extraParamsTemp, "crit", critical.getText(), 1);
        }
        if (keyId.length() > 0) {
            addParam(extraParamsTemp, "kid", keyId.getText(), 2);
        }
        if (jku.length() > 0) {
            addParam(extraParamsTemp, "jku", jku.getText(), 2);
        }
        if (jwk.length() > 0) {
            addParam(extraParamsTemp, "jwk", jwk.getText(), 2);
        }
        if (x5u.length() > 0) {
            addParam(extraParamsTemp, "x5u", x5u.getText(), 2);
        }
        if (x5t.length() > 0) {
            addParam(extraParamsTemp, "x5t", x5t.getText(), 2);
        }
        if (x5tS256.length() > 0) {
            addParam(extraParamsTemp, "x5t#S256", x5tS256.getText(), 2);
        }
        if (x5c.length() > 0) {
            addParam(extraParamsTemp, "x5c", x5c.getText(), 1);
        }
        // iv and tag are stored as bytes, so they are base64url-encoded before being added.
        if (iv.length() > 0) {
            TextBuilder tbuf = new TextBuilder();
            Base64Url.encode(iv.getBytes(), 0, iv.length(), tbuf);
            addParam(extraParamsTemp, "iv", tbuf.getText(), 2);
        }
        if (tag.length() > 0) {
            TextBuilder tbuf = new TextBuilder();
            Base64Url.encode(tag.getBytes(), 0, tag.length(), tbuf);
            addParam(extraParamsTemp, "tag", tbuf.getText(), 2);
        }
        for (int j = 0; j < extraParams.size(); j++) {
            HeaderParam ep = (HeaderParam)extraParams.get(j);
            addParam(extraParamsTemp, ep.getName(), ep.getValue(), ep.getType());
        }
        JsonDocument jw = new JsonDocument(this, this);
        jw.beginObject();
        for (int j = 0; j < extraParamsTemp.size(); j++) {
            HeaderParam ep = (HeaderParam)extraParamsTemp.get(j);
            jw.writeProperty(ep.getName(), ep.getValue(), ep.getType());
        }
        jw.endObject();
        sb.setText(jw.getJson());
        return sb.getText();
    }

    /**
     * A raw header is copied as stored; otherwise the JSON from toString is base64url-encoded into
     * sb.
     */
    public void writeTo(TextBuilder sb) {
        if (rawHeader.length() > 0) {
            sb.setText(rawHeader.getText(), rawHeader.length());
        } else {
            Base64Url.encodeString(this.toString(), sb);
        }
    }

    /**
     * Saves the document path, reads x5c elements [1], [2] and so on until moveTo fails, wrapping
     * each in PEM BEGIN/END lines, then restores the path. certChain is cleared first, so a header
     * without x5c leaves it empty.
     */
    public void readCertChain(JsonDocument jw) {
        TextBuilder tbufPos = new TextBuilder();
        TextBuilder tbufPos2 = new TextBuilder();
        TextBuilder tbufCert = new TextBuilder();
        String start = "-----BEGIN CERTIFICATE-----";
        String end = "-----END CERTIFICATE-----";
        // Starts at 1 because the first element is reached by the absolute path; the pre-increment
        // makes the first relative move go to [2].
        int last = 1;
        tbufPos.setText(jw.getPath());
        jw.setPath("/json/x5c");
        boolean hasCert = jw.moveTo("/json/x5c/[1]");
        certChain.clear();
        while (hasCert) {
            tbufCert.setText(start);
            tbufCert.append('\n');
            tbufCert.append(jw.getText());
            tbufCert.append('\n');
            tbufCert.append(end);
            certChain.add(tbufCert.getText());
            // The path is relative to the current element, so from [1] it becomes ../[2].
            tbufPos2.setText("../[");
            tbufPos2.append(++last);
            tbufPos2.append(']');
            hasCert = jw.moveTo(tbufPos2.getText());
        }
        jw.setPath(tbufPos.getText());
    }

    public static void addParam(Vector params, String name, String value, int paramType) {
        HeaderParam p = new HeaderParam();
        p.setName(name);
        p.setValue(value);
        p.setType(paramType);
        params.add(p);
    }

    /**
     * Writes nothing, not even brackets, for an empty chain. Otherwise each entry loses its
     * BEGIN/END markers and CRLF pairs, is trimmed, and is quoted inside an array, so two entries
     * give ["A","B"].
     */
    public static void writeCertChain(TokenSink certChain2, TextBuilder sb) {
        if (certChain2.size() == 0) {
            return;
        }
        TextBuilder tb = new TextBuilder();
        sb.append('[');
        for (int j = 0; j < certChain2.size(); j++) {
            if (j > 0) {
                sb.append(',');
            }
            sb.append('"');
            tb.setText(certChain2.get(j));
            tb.replace("-----BEGIN CERTIFICATE-----", "");
            tb.replace("-----END CERTIFICATE-----", "");
            tb.replace("\r\n", "");
            tb.trim();
            sb.append(tb.getText());
            sb.append('"');
        }
        sb.append(']');
    }

    /**
     * Builds the certificate to check and a text list of trusted certificates, then runs
     * ChainValidator in non-strict mode. A non-zero result becomes ServiceException 401, with the
     * error description appended when there is one.
     */
    public static void verifyChain(CertificateInfo jwk2, TokenSink chainToCheck2, Vector trustedCerts2, int digestAlgoId) {
        int algoId = digestAlgoId;
        // When trusted certificates are given, the 16 bit is cleared; for example, 0x31 becomes
        // 0x21.
        if (trustedCerts2.size() > 0) {
            algoId &= -17;
        }
        CertificateInfo k = jwk2;
        // Two or more entries are joined into one CRLF-separated PEM string under the subject of
        // jwk2; with one entry or none, jwk2 itself is checked.
        if (chainToCheck2.size() > 1) {
            String pem = "";
            for (int j = 0; j < chainToCheck2.size(); j++) {
                pem += chainToCheck2.get(j) + "\r\n";
            }
            k = new CertificateInfo(9, pem, "", jwk2.getSubject());
        }
        String trustedPems = "";
        // Each trusted certificate's encoded bytes are base64-encoded and separated by CRLF.
        for (int j = 0; j < trustedCerts2.size(); j++) {
            CertificateInfo k2 = (CertificateInfo)trustedCerts2.get(j);
            trustedPems += TextUtils.encodeBase64(k2.getEncoded()) + "\r\n";
        }
        ChainValidator cd = new ChainValidator();
        cd.setTrustedCerts(trustedPems);
        cd.setFlags(algoId);
        cd.setStrict(false);
        String[] subject = new String[1];
        String[] issuer = new String[1];
        int rc = cd.validate(k, subject, issuer);
        if (rc != 0) {
            String s = ChainErrors.describe(rc);
            throw new ServiceException(401, "Failed to verify the certificate chain"
                + (TextUtils.isEmpty(s) ? "." : ": " + s));
        }
    }

    private void reset() {
        contentType.clear();
        critical.clear();
        jwk.clear();
        jku.clear();
        keyId.clear();
        type.clear();
        x5c.clear();
        x5t.clear();
        x5tS256.clear();
        x5u.clear();
        iv.clear();
        tag.clear();
        rawHeader.clear();
        extraParams.clear();
        certChain.clear();
        chainToCheck.clear();
        trustedCerts.clear();
        jwkHolder = null;
    }

    /**
     * Clears the destination before converting, so the old value is gone even if the conversion
     * throws.
     */
    private void encodeInto(String s, TextBuilder sb) {
        TextBuilder buffer = new TextBuilder();
        sb.clear();
        Base64Url.toBytes(s, buffer);
        Base64Url.encode(buffer.getBytes(), 0, buffer.length(), sb);
    }
}
