package PelleRa;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The socket to one server: plain TCP, or TLS through the JDK when the SSL mode is IMPLICIT. A
 * reader thread reads whole frames and hands each to the response handler by its stream id.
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
    private int firewallType;
    private int keyStoreType;
    private String keyStoreFile;
    private String keyStorePassword;
    private String keyStoreAlias;
    private String sslProtocol;
    private String sslCiphers;
    private String sslMode = "NONE";
    private String name;
    private TraceLogger logger;
    private int timeout;
    private ResponseDispatcher responseHandler;
    private Socket socket;
    private OutputStream output;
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
     * 0 none, 1 tunnel, 2 socks4, 3 socks5.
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
     * Connects to the server directly; through SSH the socket is made by openTunnel instead.
     */
    public void open(boolean blocking) throws Exception {
        if (useSsh)
            return;
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), Math.max(0, timeout) * 1000);
        s.setTcpNoDelay(true);
        this.socket = s;
        if ("IMPLICIT".equalsIgnoreCase(sslMode))
            startTls();
        else
            attach(s);
    }

    public void openTunnel() throws Exception {
        throw Messages.dataSourceError("SSH tunnels are not supported by this connection.");
    }

    /**
     * Wraps the connected socket in TLS, with the client key store when one is set.
     */
    public void startTls() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        KeyManagerFactory keys = null;
        if (!StringUtils.isEmpty(keyStoreFile)) {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            char[] password = keyStorePassword == null ? new char[0] : keyStorePassword.toCharArray();
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                store.load(in, password);
            }
            keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
        }
        context.init(keys == null ? null : keys.getKeyManagers(), null, null);
        SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(socket, host, port, true);
        if (!StringUtils.isEmpty(sslProtocol))
            ssl.setEnabledProtocols(sslProtocol.split("\\s*,\\s*"));
        if (!StringUtils.isEmpty(sslCiphers))
            ssl.setEnabledCipherSuites(sslCiphers.split("\\s*,\\s*"));
        ssl.startHandshake();
        attach(ssl);
    }

    private void attach(Socket s) throws Exception {
        this.socket = s;
        this.output = s.getOutputStream();
        this.open = true;
        if (logger != null)
            logger.log(2, LogCategory.SRCE, "Connected to " + host + ":" + port + ".");
        final InputStream in = s.getInputStream();
        Thread reader = new Thread(() -> readFrames(s, in), "cql-reader-" + name);
        reader.setDaemon(true);
        reader.start();
    }

    private void readFrames(Socket s, InputStream stream) {
        DataInputStream in = new DataInputStream(stream);
        try {
            while (true) {
                int version = in.readUnsignedByte();
                byte[] header = new byte[DataTypeUtil.frameHeaderLength((byte) (version & 0x7f))];
                header[0] = (byte) version;
                in.readFully(header, 1, header.length - 1);
                int length = FrameReader.decodeInt(header, header.length - 4);
                byte[] frame = new byte[header.length + length];
                System.arraycopy(header, 0, frame, 0, header.length);
                in.readFully(frame, header.length, length);
                int streamId = header.length == 9 ? (short) ((header[2] << 8) | (header[3] & 0xff)) : header[2];
                responseHandler.dispatch("" + streamId, frame);
            }
        } catch (Exception e) {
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
        open = false;
        if (socket != null)
            socket.close();
    }

    public synchronized void send(byte[] frame) throws Exception {
        output.write(frame);
        output.flush();
    }
}
