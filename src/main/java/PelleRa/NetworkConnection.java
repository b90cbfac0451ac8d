/*
 * Opens the byte connection to one server and carries whole protocol frames over it. The setters
 * only record settings, and open, openTunnel and startTls read them when they run. open connects
 * directly or through a proxy and, in IMPLICIT mode, continues into startTls. With SSH, open does
 * nothing: the caller runs openTunnel and then, in IMPLICIT mode, startTls. Each path ends in
 * attach, which sets the socket and output stream and starts a daemon reader that passes every
 * received frame to the response handler by stream id. The socket, output and open flag are shared
 * between callers of send and close and that reader thread.
 */
package PelleRa;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchChangedHostKeyException;
import com.jcraft.jsch.Proxy;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.ProxySOCKS4;
import com.jcraft.jsch.ProxySOCKS5;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

/**
 * The socket to one server: plain TCP, through a proxy (HTTP CONNECT or SOCKS) or an SSH tunnel,
 * and TLS through the JDK when the SSL mode is IMPLICIT. A reader thread reads whole frames and
 * hands each to the response handler by its stream id.
 */
public class NetworkConnection {
    private final String host;
    private final int port;
    private final boolean useSsh;
    private String sshHost;
    private int sshPort;
    private String sshUser;
    private String sshPassword;
    private String sshKnownHosts;
    private String sshAuthMethod;
    private int sshKeyType;
    private String sshKeyFile;
    private String sshKeyPassword;
    private String sshKeyAlias;
    private final ArrayList<String> options = new ArrayList<String>();
    private ConnectionListener listener;
    private boolean useSystemProxy;
    private String proxyHost;
    private int proxyPort;
    private String proxyUser;
    private String proxyPassword;
    private int firewallType = -1;
    private int keyStoreType;
    private String keyStoreFile;
    private String keyStorePassword;
    private String keyStoreAlias;
    private String sslProtocol;
    private String sslCiphers;
    /**
     * Only "IMPLICIT", in any case, turns on TLS; every other value, this default included, keeps
     * the connection plain.
     */
    private String sslMode = "NONE";
    private String serverCert;
    /**
     * Kept only so close can end the SSH session that forwards the tunnel.
     */
    private Session sshSession;
    private String name;
    private TraceLogger logger;
    private int timeout;
    private ResponseDispatcher responseHandler;
    private Socket socket;
    private OutputStream output;
    /**
     * Volatile because the reader thread clears it on a read failure while other threads read it
     * through isOpen.
     */
    private volatile boolean open;

    public NetworkConnection(String host, int port, boolean useSsh) {
        this.host = host;
        this.port = port;
        this.useSsh = useSsh;
    }

    public void setSshHost(String value) { this.sshHost = value; }
    public void setSshPort(int value) { this.sshPort = value; }
    public void setSshUser(String value) { this.sshUser = value; }
    public void setSshPassword(String value) { this.sshPassword = value; }
    public void setSshKnownHosts(String value) { this.sshKnownHosts = value; }
    public void setSshAuthMethod(String value) { this.sshAuthMethod = value; }

    public void setSshKey(int type, String file, String password, String alias) {
        this.sshKeyType = type;
        this.sshKeyFile = file;
        this.sshKeyPassword = password;
        this.sshKeyAlias = alias;
    }

    public void addOption(String option) { this.options.add(option); }
    public void setListener(ConnectionListener value) { this.listener = value; }
    public void setUseSystemProxy(boolean value) { this.useSystemProxy = value; }
    public void setProxyHost(String value) { this.proxyHost = value; }
    public void setProxyPort(int value) { this.proxyPort = value; }
    public void setProxyUser(String value) { this.proxyUser = value; }
    public void setProxyPassword(String value) { this.proxyPassword = value; }

    /**
     * 0 none, 1 tunnel, 2 socks4, 3 socks5; left unset, a proxy server is refused.
     */
    public void setFirewallType(int value) { this.firewallType = value; }

    public void setKeyStore(int type, String file, String password, String alias) {
        this.keyStoreType = type;
        this.keyStoreFile = file;
        this.keyStorePassword = password;
        this.keyStoreAlias = alias;
    }

    public void setSslProtocol(String value) { this.sslProtocol = value; }
    public void setSslCiphers(String value) { this.sslCiphers = value; }

    /**
     * The certificate accepted from the server: PEM text or a PEM file, or "*" for any. When
     * empty, the JDK's trusted certificates decide.
     */
    public void setServerCert(String value) { this.serverCert = value; }

    /**
     * IMPLICIT starts TLS as soon as the socket connects; NONE keeps the connection plain.
     */
    public void setSslMode(String value) { this.sslMode = value; }

    public void setName(String value) { this.name = value; }
    public void setLogger(TraceLogger value) { this.logger = value; }

    /**
     * The connect timeout in seconds; 0 waits without limit.
     */
    public void setTimeout(int value) { this.timeout = value; }

    public void setResponseHandler(ResponseDispatcher value) { this.responseHandler = value; }

    /**
     * Connects to the server directly or through the proxy; through SSH the socket is made by
     * openTunnel instead.
     */
    public void open(boolean blocking) throws Exception {
        // In SSH mode the socket and output stay unset until openTunnel runs.
        if (useSsh)
            return;
        Proxy proxy = proxy();
        Socket s;
        if (proxy != null) {
            // The timeout is in seconds and becomes milliseconds, with negatives clamped to 0; for
            // example 15 gives 15000 and -3 gives 0.
            proxy.connect(null, host, port, Math.max(0, timeout) * 1000);
            s = proxy.getSocket();
        } else {
            s = useSystemProxy ? new Socket(ProxySelector.getDefault().select(new URI("socket://" + host + ":" + port)).get(0)) : new Socket();
            s.connect(new InetSocketAddress(host, port), Math.max(0, timeout) * 1000);
        }
        // Nagle's delay is turned off so small request frames go out at once.
        s.setTcpNoDelay(true);
        this.socket = s;
        // startTls wraps this.socket, so the socket must be stored before this branch.
        if ("IMPLICIT".equalsIgnoreCase(sslMode))
            startTls();
        else
            attach(s);
    }

    private Proxy proxy() throws Exception {
        Proxy proxy;
        // No proxy when no host is set or the type is 0; a type of -1 or any other unknown value
        // reaches the throw below.
        if (StringUtils.isEmpty(proxyHost) || firewallType == 0)
            return null;
        else if (firewallType == 1)
            proxy = proxyPort > 0 ? new ProxyHTTP(proxyHost, proxyPort) : new ProxyHTTP(proxyHost);
        else if (firewallType == 2)
            proxy = proxyPort > 0 ? new ProxySOCKS4(proxyHost, proxyPort) : new ProxySOCKS4(proxyHost);
        else if (firewallType == 3)
            proxy = proxyPort > 0 ? new ProxySOCKS5(proxyHost, proxyPort) : new ProxySOCKS5(proxyHost);
        else
            throw Messages.dataSourceError("Unknown firewall type.");
        // Credentials are set only when a user is given; the last else can only be SOCKS5, because
        // types 1 to 3 are the only ones that get here.
        if (!StringUtils.isEmpty(proxyUser)) {
            if (proxy instanceof ProxyHTTP)
                ((ProxyHTTP) proxy).setUserPasswd(proxyUser, proxyPassword);
            else if (proxy instanceof ProxySOCKS4)
                ((ProxySOCKS4) proxy).setUserPasswd(proxyUser, proxyPassword);
            else
                ((ProxySOCKS5) proxy).setUserPasswd(proxyUser, proxyPassword);
        }
        return proxy;
    }

    /**
     * Logs in to the SSH server (through the proxy when one is set) and connects the socket to
     * the server through a port forwarded by it. TLS, when IMPLICIT, is begun by startTls.
     */
    public void openTunnel() throws Exception {
        JSch jsch = new JSch();
        if (!StringUtils.isEmpty(sshKeyFile))
            jsch.addIdentity(sshKeyFile, StringUtils.isEmpty(sshKeyPassword) ? null : sshKeyPassword);
        // A port of 0 or less falls back to the standard SSH port 22.
        Session session = jsch.getSession(sshUser, sshHost, sshPort > 0 ? sshPort : 22);
        if (sshPassword != null)
            session.setPassword(sshPassword);
        // Empty means any host key is accepted. Otherwise the setting holds a fingerprint, not a
        // file, and strict checking sends every key to fingerprintRepository.
        if (StringUtils.isEmpty(sshKnownHosts))
            session.setConfig("StrictHostKeyChecking", "no");
        else {
            session.setConfig("StrictHostKeyChecking", "yes");
            jsch.setHostKeyRepository(fingerprintRepository(sshKnownHosts.trim()));
        }
        // A null proxy means a direct SSH connection; an unknown firewall type throws here, before
        // anything connects.
        session.setProxy(proxy());
        try {
            session.connect(Math.max(0, timeout) * 1000);
            int local = session.setPortForwardingL("127.0.0.1", 0, host, port);
            this.socket = new Socket("127.0.0.1", local);
        } catch (Exception e) {
            // Any failure disconnects the session so no half-open login is left behind. A changed
            // host key becomes the fingerprint message, a DriverException passes through as it is,
            // and anything else is wrapped.
            session.disconnect();
            if (e instanceof JSchChangedHostKeyException)
                throw Messages.dataSourceError("The SSH server fingerprint does not match SSHServerFingerprint.");
            throw e instanceof DriverException ? e : Messages.dataSourceError("SSH tunnel failed: {0}", e.getMessage());
        }
        this.sshSession = session;
        socket.setTcpNoDelay(true);
        // In IMPLICIT mode nothing reads yet; the caller must run startTls, which attaches the TLS
        // socket.
        if (!"IMPLICIT".equalsIgnoreCase(sslMode))
            attach(socket);
    }

    /**
     * A fingerprint is the MD5 of the host key in colon hex, or SHA256: and its unpadded base64.
     */
    private static boolean matchesFingerprint(byte[] blob, String fingerprint) throws Exception {
        // The SHA-256 form is "SHA256:" plus base64 without '=' padding and is compared
        // case-sensitively; the MD5 form is lowercase hex pairs joined by ':', for example bytes
        // 0x0a 0xff giving "0a:ff", and is compared ignoring case.
        String sha = "SHA256:" + Base64.getEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(blob));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(blob))
            md5.append(md5.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
        return fingerprint.equals(sha) || fingerprint.equalsIgnoreCase(md5.toString());
    }

    private static HostKeyRepository fingerprintRepository(final String fingerprint) {
        return new HostKeyRepository() {
            // The host name is ignored, so any server whose key matches the fingerprint is
            // accepted; a digest failure counts as CHANGED, which strict checking refuses.
            public int check(String host, byte[] key) {
                try {
                    return matchesFingerprint(key, fingerprint) ? OK : CHANGED;
                } catch (Exception e) {
                    return CHANGED;
                }
            }
            // The repository stores no keys, so additions and removals do nothing and lookups
            // return empty arrays.
            public void add(HostKey hostkey, UserInfo ui) { }
            public void remove(String host, String type) { }
            public void remove(String host, String type, byte[] key) { }
            public String getKnownHostsRepositoryID() { return null; }
            public HostKey[] getHostKey() { return new HostKey[0]; }
            public HostKey[] getHostKey(String host, String type) { return new HostKey[0]; }
        };
    }

    /**
     * Wraps the connected socket in TLS, with the client key store when one is set.
     */
    public void startTls() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        KeyManagerFactory keys = null;
        if (!StringUtils.isEmpty(keyStoreFile)) {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // A missing password becomes an empty one and is used both to load the store and to
            // unlock its keys.
            char[] password = keyStorePassword == null ? new char[0] : keyStorePassword.toCharArray();
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                store.load(in, password);
            }
            keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
        }
        // A null from trustManagers leaves the choice of trust to the JDK's defaults.
        context.init(keys == null ? null : keys.getKeyManagers(), trustManagers(), null);
        // The TLS socket is layered over the connected one with autoClose true, so closing it also
        // closes the socket beneath it.
        SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(socket, host, port, true);
        // Host name checking is turned on only when no server certificate is configured; a pinned
        // certificate or "*" skips it.
        if (StringUtils.isEmpty(serverCert)) {
            SSLParameters params = ssl.getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
        }
        // Lists split on commas with optional spaces around them, so "TLSv1.2, TLSv1.3" gives two
        // entries.
        if (!StringUtils.isEmpty(sslProtocol))
            ssl.setEnabledProtocols(sslProtocol.split("\\s*,\\s*"));
        if (!StringUtils.isEmpty(sslCiphers))
            ssl.setEnabledCipherSuites(sslCiphers.split("\\s*,\\s*"));
        // The handshake runs here, before the reader starts, so a handshake failure is thrown from
        // startTls.
        ssl.startHandshake();
        attach(ssl);
    }

    /**
     * "*" trusts any server; a PEM certificate (text or file) trusts that certificate alone.
     */
    private TrustManager[] trustManagers() throws Exception {
        if (StringUtils.isEmpty(serverCert))
            return null;
        if ("*".equals(serverCert.trim()))
            return new TrustManager[] { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) { }
                public void checkServerTrusted(X509Certificate[] chain, String type) { }
                public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            } };
        // Text containing "-----BEGIN" is read as PEM itself; anything else is taken as a path to
        // a PEM file.
        byte[] pem = serverCert.contains("-----BEGIN") ? serverCert.getBytes("US-ASCII") : Files.readAllBytes(new File(serverCert).toPath());
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty store, which must happen before entries are added;
        // each certificate in the PEM gets its own alias, server0, server1 and so on.
        trusted.load(null, null);
        int i = 0;
        for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(pem)))
            trusted.setCertificateEntry("server" + i++, cert);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trusted);
        return factory.getTrustManagers();
    }

    private void attach(Socket s) throws Exception {
        // The stored socket becomes the outermost layer, such as the TLS socket, so close and the
        // reader's check use it.
        this.socket = s;
        this.output = s.getOutputStream();
        this.open = true;
        if (logger != null)
            logger.log(2, LogCategory.SRCE, "Connected to " + host + ":" + port + ".");
        final InputStream in = s.getInputStream();
        Thread reader = new Thread(() -> readFrames(s, in), "cql-reader-" + name);
        // As a daemon, the reader does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    private void readFrames(Socket s, InputStream stream) {
        DataInputStream in = new DataInputStream(stream);
        try {
            while (true) {
                // The first byte is the version; its high bit is masked off before the version
                // sets the header length, and the byte itself is kept as the first byte of the
                // header.
                int version = in.readUnsignedByte();
                byte[] header = new byte[DataTypeUtil.frameHeaderLength((byte) (version & 0x7f))];
                header[0] = (byte) version;
                in.readFully(header, 1, header.length - 1);
                Frame head = DataTypeUtil.readFrameHeader(new ByteReader(header));
                // The frame array holds the header followed by a body of the length the header
                // declares, and the whole frame is dispatched under its stream id written as a
                // decimal string.
                byte[] frame = Arrays.copyOf(header, header.length + head.getLength());
                in.readFully(frame, header.length, head.getLength());
                responseHandler.dispatch("" + head.getStreamId(), frame);
            }
        } catch (Exception e) {
            // Any exception ends the loop, including the one a blocking read throws once the
            // socket closes. The failure is reported only while s is still this connection's
            // stored socket.
            if (socket == s) {
                open = false;
                responseHandler.fail(e);
            }
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void close() throws Exception {
        // The flag is cleared first so isOpen reports closed at once; closing the socket then ends
        // the reader thread's blocking read.
        open = false;
        if (socket != null)
            socket.close();
        if (sshSession != null)
            sshSession.disconnect();
    }

    /**
     * Synchronized so frames from concurrent senders are written whole and never interleaved; each
     * is flushed at once.
     */
    public synchronized void send(byte[] frame) throws Exception {
        output.write(frame);
        output.flush();
    }
}
