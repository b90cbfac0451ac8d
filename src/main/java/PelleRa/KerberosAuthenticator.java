package PelleRa;

import java.io.File;
import java.nio.file.Files;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;
import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * The GSS token exchange of Kerberos authentication, through the JDK. The user logs in from the
 * keytab (KerberosKeytabFile) or the ticket cache (KerberosTicketCache) as KerberosUser (or User),
 * with KerberosKDC and KerberosRealm, and asks a token for the service KerberosSPN (by default
 * cassandra/ and the server's host). The settings are read from the listener, the connection's
 * properties.
 */
public class KerberosAuthenticator {
    private final ConnectionListener listener;
    private boolean requestMutualAuth;
    private Subject subject;
    private GSSContext context;
    private byte[] token;

    public KerberosAuthenticator(ConnectionListener listener) {
        this.listener = listener;
    }

    public void setRequestMutualAuth(boolean value) {
        this.requestMutualAuth = value;
    }

    /**
     * The token to send: the first one on the first call, then the answer to the last challenge.
     */
    public byte[] nextToken() throws Exception {
        if (context == null) {
            ConfigSource config = (ConfigSource) listener;
            subject = login(config);
            String spn = config.get("KerberosSPN");
            if (StringUtils.isEmpty(spn))
                spn = "cassandra/" + config.get("Server").split("[,:]")[0].trim();
            if (spn.indexOf('@') < 0 && !StringUtils.isEmpty(config.get("KerberosRealm")))
                spn += "@" + config.get("KerberosRealm");
            GSSManager manager = GSSManager.getInstance();
            GSSName service = manager.createName(spn, new Oid("1.2.840.113554.1.2.2.1"));
            context = manager.createContext(service, new Oid("1.2.840.113554.1.2.2"), null, GSSContext.DEFAULT_LIFETIME);
            context.requestMutualAuth(requestMutualAuth);
            processChallenge(new byte[0]);
        }
        return token;
    }

    public void processChallenge(byte[] challenge) throws Exception {
        token = Subject.doAs(subject, (PrivilegedExceptionAction<byte[]>) () -> context.initSecContext(challenge, 0, challenge.length));
        if (token == null)
            token = new byte[0];
    }

    public boolean isComplete() {
        return context != null && context.isEstablished();
    }

    private static Subject login(ConfigSource config) throws Exception {
        String kdc = config.get("KerberosKDC");
        String realm = config.get("KerberosRealm");
        if (!StringUtils.isEmpty(kdc) && !StringUtils.isEmpty(realm)) {
            // The JDK's krb5.kdc property takes no port, so the KDC is given in a krb5.conf.
            File conf = File.createTempFile("krb5", ".conf");
            conf.deleteOnExit();
            Files.write(conf.toPath(), ("[libdefaults]\n default_realm = " + realm + "\n udp_preference_limit = 1\n[realms]\n "
                    + realm + " = {\n  kdc = " + kdc + "\n }\n").getBytes("US-ASCII"));
            System.setProperty("java.security.krb5.conf", conf.getPath());
        }
        String user = StringUtils.isEmpty(config.get("KerberosUser")) ? config.get("User") : config.get("KerberosUser");
        final Map<String, String> options = new HashMap<String, String>();
        options.put("doNotPrompt", "true");
        options.put("refreshKrb5Config", "true");
        if (!StringUtils.isEmpty(user))
            options.put("principal", user);
        if (!StringUtils.isEmpty(config.get("KerberosKeytabFile"))) {
            options.put("useKeyTab", "true");
            options.put("keyTab", config.get("KerberosKeytabFile"));
        } else {
            options.put("useTicketCache", "true");
            if (!StringUtils.isEmpty(config.get("KerberosTicketCache")))
                options.put("ticketCache", config.get("KerberosTicketCache"));
        }
        LoginContext login = new LoginContext("", new Subject(), null, new Configuration() {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] { new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
            }
        });
        try {
            login.login();
        } catch (LoginException e) {
            throw Messages.dataSourceError("The Kerberos login failed: {0}", e.getMessage());
        }
        return login.getSubject();
    }
}
