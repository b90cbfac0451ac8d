package PelleRa;

/**
 * The GSS token exchange of Kerberos authentication. This build has no Kerberos support: asking
 * for a token fails.
 */
public class KerberosAuthenticator {
    private final ConnectionListener listener;
    private boolean requestMutualAuth;

    public KerberosAuthenticator(ConnectionListener listener) {
        this.listener = listener;
    }

    public void setRequestMutualAuth(boolean value) {
        this.requestMutualAuth = value;
    }

    public byte[] nextToken() throws Exception {
        throw Messages.dataSourceError("Kerberos authentication is not supported.");
    }

    public void processChallenge(byte[] token) throws Exception {
        throw Messages.dataSourceError("Kerberos authentication is not supported.");
    }

    public boolean isComplete() {
        return false;
    }
}
