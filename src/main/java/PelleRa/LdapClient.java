package PelleRa;

/**
 * The LDAP bind that checks the user before the server is asked. This build has no LDAP support:
 * connecting fails.
 */
public class LdapClient {
    private final ConnectionSettings settings;

    public LdapClient(ConnectionSettings settings) {
        this.settings = settings;
    }

    public void connect(String host, int port) throws Exception {
        throw Messages.dataSourceError("LDAP authentication is not supported.");
    }

    public String findUserDn(String baseDn, String filter) throws Exception {
        throw Messages.dataSourceError("LDAP authentication is not supported.");
    }

    public void bind(String dn, String password) throws Exception {
        throw Messages.dataSourceError("LDAP authentication is not supported.");
    }
}
