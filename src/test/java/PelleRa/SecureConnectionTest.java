/*
 * Drives the JDBC driver end to end against live servers. Each test builds a connection URL from
 * name and value pairs through select, which opens a connection, reads cluster_name from
 * system.local and expects "test". failure runs the same path and returns the message of the
 * exception that must be thrown. concat appends extra pairs to a shared base array, so one case
 * can vary a single setting. The LDAP and Kerberos tests start their own in-process servers and
 * stop them in finally blocks, while the SSH, proxy and TLS tests use services already listening
 * on fixed local ports.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Base64;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.junit.jupiter.api.Test;

/**
 * TLS, SSH tunnel, proxies, LDAP and Kerberos against the hosts of scripts/hosts-start.sh and the
 * Cassandra of scripts/cassandra-start.sh (TLS optional, Kerberos stub authenticator); its port
 * and certificate can be moved with cassandra.secure.port and cassandra.cert.
 */
class SecureConnectionTest {
    /**
     * Host and port are read once, when the class loads, so the system properties must be set on
     * the JVM before the tests start.
     */
    static final String HOST = System.getProperty("cassandra.host", "localhost");
    static final String PORT = System.getProperty("cassandra.secure.port", "9042");
    /**
     * Relative directory holding the SSH client key and the server's public host key; it resolves
     * against the working directory.
     */
    static final String HOSTS = "target/hosts/";

    /** Connects through DriverManager, runs a SELECT and returns the value read. */
    static Object select(String... props) throws Exception {
        // Fixed credentials and Timeout=10 come first, so a later pair with the same name appears
        // after them in the URL.
        StringBuilder url = new StringBuilder("jdbc:cassandra:Server=" + HOST + ";Port=" + PORT + ";User=cassandra;Password=cassandra;Timeout=10");
        // props must have even length: props[i] is a name and props[i + 1] its value, and an odd
        // count throws ArrayIndexOutOfBoundsException. Each value is quoted, so ("UseSSL", "true")
        // becomes ;UseSSL="true".
        for (int i = 0; i < props.length; i += 2)
            url.append(';').append(props[i]).append("=\"").append(props[i + 1]).append('"');
        // try-with-resources closes the result set, statement and connection in reverse order,
        // even when an assertion fails.
        try (Connection c = DriverManager.getConnection(url.toString()); Statement s = c.createStatement();
                ResultSet rs = s.executeQuery("SELECT cluster_name FROM system.local")) {
            // system.local holds one row, so the first next() must succeed.
            assertTrue(rs.next());
            return rs.getString(1);
        }
    }

    /**
     * The test fails here if the connection succeeds. Otherwise the message of whatever Exception
     * select threw is returned for the caller to inspect.
     */
    static String failure(String... props) {
        return assertThrows(Exception.class, () -> select(props)).getMessage();
    }

    @Test
    void tlsTrustsOnlyTheAcceptedServerCertificate() throws Exception {
        String cert = System.getProperty("cassandra.cert", "target/cassandra/server.pem");
        assertEquals("test", select("UseSSL", "true", "SSLServerCert", cert));
        // The same certificate passed inline as PEM text instead of a path, read as US-ASCII.
        assertEquals("test", select("UseSSL", "true", "SSLServerCert", new String(Files.readAllBytes(new File(cert).toPath()), "US-ASCII")));
        // The test expects "*" to accept whatever certificate the server presents.
        assertEquals("test", select("UseSSL", "true", "SSLServerCert", "*"));
        // Without SSLServerCert the connection must fail. Only that the exception carries a
        // non-null message is checked.
        assertNotNull(failure("UseSSL", "true"));
    }

    @Test
    void sshTunnelWithPasswordOrKeyAndFingerprint() throws Exception {
        // Shared base for a tunnel through the local SSH server; password or key settings are
        // appended per case.
        String[] ssh = { "UseSSH", "true", "SSHServer", "127.0.0.1", "SSHPort", "22211", "SSHUser", "sshtest" };
        assertEquals("test", select(concat(ssh, "SSHPassword", "sshtest11")));
        // Key variant: authenticates with the private key file instead of a password.
        String[] key = concat(ssh, "SSHAuthMode", "PUBLIC_KEY", "SSHClientCert", HOSTS + "id_rsa");
        // A public key line reads "type base64 comment", so split(" ")[1] is the base64 key blob,
        // and its decoded bytes are what gets hashed.
        byte[] hostKey = Base64.getDecoder().decode(new String(Files.readAllBytes(new File(HOSTS + "host_key.pub").toPath())).split(" ")[1]);
        // Builds the fingerprint as SHA-256 of the key blob, base64 without padding, prefixed with
        // "SHA256:".
        String fingerprint = "SHA256:" + Base64.getEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(hostKey));
        assertEquals("test", select(concat(key, "SSHServerFingerprint", fingerprint)));
        // A well-formed but mismatching fingerprint must be refused with a message naming the
        // fingerprint.
        assertTrue(failure(concat(key, "SSHServerFingerprint", "SHA256:AAAA")).contains("fingerprint"));
        assertTrue(failure(concat(ssh, "SSHPassword", "wrong")).contains("SSH tunnel failed"));
        // SSHPort=1 follows the earlier SSHPort=22211 in the URL. The test expects failure, which
        // holds only if the later value is used.
        assertTrue(failure(concat(ssh, "SSHPassword", "sshtest11", "SSHPort", "1")).contains("SSH tunnel failed"));
    }

    @Test
    void tlsInsideTheSshTunnel() throws Exception {
        // TLS is negotiated over the tunnelled connection, with "*" accepting the server
        // certificate.
        assertEquals("test", select("UseSSH", "true", "SSHServer", "127.0.0.1", "SSHPort", "22211", "SSHUser", "sshtest",
                "SSHPassword", "sshtest11", "UseSSL", "true", "SSLServerCert", "*"));
    }

    @Test
    void proxies() throws Exception {
        // The SOCKS5 proxy is reached without credentials.
        assertEquals("test", select("FirewallType", "SOCKS5", "FirewallServer", "127.0.0.1", "FirewallPort", "22213"));
        // TUNNEL proxy with a user; the password is appended per case.
        String[] http = { "FirewallType", "TUNNEL", "FirewallServer", "127.0.0.1", "FirewallPort", "22212", "FirewallUser", "proxyuser" };
        assertEquals("test", select(concat(http, "FirewallPassword", "proxypass")));
        assertNotNull(failure(concat(http, "FirewallPassword", "wrong")));
        // "HTTP" is not an accepted FirewallType and is rejected by name.
        assertTrue(failure("FirewallType", "HTTP", "FirewallServer", "127.0.0.1", "FirewallPort", "22212").contains("Unknown firewall type"));
    }

    @Test
    void ldapBindsTheUserBeforeCassandra() throws Exception {
        // Entries must be added parent first: the domain, then the organizational unit, then the
        // user.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
        ldap.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        ldap.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        // uid and userPassword equal the User and Password already in the base URL, so the bind
        // succeeds with the defaults.
        ldap.add("dn: uid=cassandra,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: cassandra",
                "cn: cassandra", "sn: cassandra", "userPassword: cassandra");
        ldap.startListening();
        try {
            // LDAPPort is the port the listener actually got.
            String[] props = { "AuthScheme", "LDAP", "LDAPServer", "127.0.0.1", "LDAPPort", "" + ldap.getListenPort(),
                    "SearchBase", "dc=example,dc=com" };
            assertEquals("test", select(props));
            // A wrong password must fail at the bind, and an unknown user must fail at the search
            // under SearchBase.
            assertTrue(failure(concat(props, "Password", "wrong")).contains("LDAP bind"));
            assertTrue(failure(concat(props, "User", "nobody")).contains("not found"));
        } finally {
            // shutDown(true) also closes client connections, so the listener is released even
            // after a failed assertion.
            ldap.shutDown(true);
        }
    }

    @Test
    void kerberosTicketFromKeytab() throws Exception {
        // Absolute, so the keytab paths put into the URL are absolute too.
        File dir = new File("target/kerberos").getAbsoluteFile();
        dir.mkdirs();
        SimpleKdcServer kdc = new SimpleKdcServer();
        int port;
        // Binding port 0 obtains a free port from the OS. The socket is closed at once so the KDC
        // can bind that port.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        kdc.setWorkDir(dir);
        kdc.setKdcHost("localhost");
        kdc.setKdcRealm("EXAMPLE.COM");
        kdc.setKdcTcpPort(port);
        // TCP only; the URL gives KerberosKDC as host:port of this TCP listener.
        kdc.setAllowUdp(false);
        // The settings above take effect at init, which must run before start.
        kdc.init();
        kdc.start();
        try {
            // The service principal is KerberosSPN plus the realm, and the client principal is
            // KerberosUser.
            kdc.createPrincipal("cassandra/localhost@EXAMPLE.COM", "service11");
            kdc.createPrincipal("cassandra@EXAMPLE.COM", "client11");
            // Deleted first so each run exports into fresh keytab files.
            new File(dir, "cassandra.keytab").delete();
            new File(dir, "client.keytab").delete();
            kdc.exportPrincipal("cassandra/localhost@EXAMPLE.COM", new File(dir, "cassandra.keytab"));
            kdc.exportPrincipal("cassandra@EXAMPLE.COM", new File(dir, "client.keytab"));
            String[] props = { "AuthScheme", "Kerberos", "KerberosKDC", "localhost:" + port, "KerberosRealm", "EXAMPLE.COM",
                    "KerberosSPN", "cassandra/localhost", "KerberosUser", "cassandra@EXAMPLE.COM" };
            assertEquals("test", select(concat(props, "KerberosKeytabFile", dir + "/client.keytab")));
            // A missing keytab and a missing ticket cache must both end in a failed Kerberos
            // login.
            assertTrue(failure(concat(props, "KerberosKeytabFile", dir + "/missing.keytab")).contains("Kerberos login failed"));
            assertTrue(failure(concat(props, "KerberosTicketCache", dir + "/missing.cache")).contains("Kerberos login failed"));
        } finally {
            kdc.stop();
        }
    }

    @Test
    void expectScriptRunsACommandInTheShell() throws Exception {
        // A JSch session of its own to the same SSH server. Host key checking is off, so no
        // known_hosts entry is needed.
        com.jcraft.jsch.Session ssh = new com.jcraft.jsch.JSch().getSession("sshtest", "127.0.0.1", 22211);
        ssh.setPassword("sshtest11");
        ssh.setConfig("StrictHostKeyChecking", "no");
        ssh.connect(10000);
        try {
            ChannelConnection channel = new ChannelConnection(ssh);
            // Shell arithmetic yields out-42 and err-6 only if the line really runs in a shell,
            // one on stdout and one on stderr.
            ExpectScript script = new ExpectScript("echo out-$((6*7)); echo err-$((2*3)) >&2\n");
            script.reset();
            // The prompt is a regex: a literal dollar sign and a space at the end of the text.
            script.setPromptText("\\$ $");
            script.open(channel);
            // Output is emptied after open, so only what readResponse gathers is checked.
            script.setOutput("");
            script.readResponse();
            assertTrue(script.getOutput().contains("out-42"), script.getOutput());
            // stderr text is expected in the same output as stdout.
            assertTrue(script.getOutput().contains("err-6"), script.getOutput());
            channel.close();
        } finally {
            ssh.disconnect();
        }
    }

    /**
     * Returns a new array with a's elements followed by b's; neither argument is changed.
     */
    static String[] concat(String[] a, String... b) {
        String[] out = new String[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
