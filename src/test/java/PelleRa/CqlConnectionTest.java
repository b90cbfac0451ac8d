/*
 * Tests CqlConnection against a live Cassandra server, and once against a local TLS server thread
 * that answers a single frame. setUp opens the shared admin connection and recreates the test
 * keyspace; tearDown drops that keyspace and disconnects. Most tests open their own connection
 * through connect, which builds the driver's properties and lets ConnectionPool pick the host.
 * Tests that create tables rely on setUp having created the keyspace first, and they close their
 * connection at the end.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CqlConnection against the running Cassandra server (cassandra.host, default this machine).
 */
class CqlConnectionTest {
    /**
     * The keyspace every test works in; it is dropped before and after the run, so tables created
     * with plain CREATE TABLE never already exist.
     */
    static final String KS = "i5_ks";
    /**
     * Opened in setUp without a keyspace and shared by the tests that need no keyspace of their
     * own.
     */
    static CqlConnection admin;

    /**
     * Connects as the driver does: the Server list fills a pool, and acquire connects the first
     * host that answers.
     */
    static CqlConnection connect(String... props) throws Exception {
        // Property names are stored lower case and looked up lower case, so "UseSSL" and "useSSL"
        // match; later pairs override the defaults.
        Map<String, String> map = new HashMap<String, String>();
        map.put("server", System.getProperty("cassandra.host", "localhost"));
        map.put("user", "cassandra");
        map.put("password", "cassandra");
        // Props are read as name-value pairs, so an odd count throws on props[i + 1].
        for (int i = 0; i < props.length; i += 2)
            map.put(props[i].toLowerCase(), props[i + 1]);
        ConnectionPool pool = new ConnectionPool();
        DriverUtils.addHosts(name -> map.get(name.toLowerCase()), pool);
        return pool.acquire().connection;
    }

    /**
     * Each row array is cloned, so the list keeps its own copy of every row's values.
     */
    static List<Object[]> rows(ResultMessage result) throws Exception {
        List<Object[]> out = new ArrayList<Object[]>();
        while (result.advanceRow())
            out.add(result.getRowValues().clone());
        return out;
    }

    @BeforeAll
    static void setUp() throws Exception {
        admin = connect();
        // Dropping first clears a keyspace left by an interrupted run, so the CREATE KEYSPACE
        // below, which has no IF NOT EXISTS, succeeds.
        admin.query("DROP KEYSPACE IF EXISTS " + KS, null, null);
        admin.query("CREATE KEYSPACE " + KS + " WITH replication = {'class':'SimpleStrategy','replication_factor':1}", null, null);
    }

    @AfterAll
    static void tearDown() throws Exception {
        admin.query("DROP KEYSPACE IF EXISTS " + KS, null, null);
        admin.disconnect();
    }

    @Test
    void connectsToFirstAnsweringHostAndUsesKeyspace() throws Exception {
        String host = System.getProperty("cassandra.host", "localhost");
        // The first server entry points at port 1 and the second gives no port; the assertions
        // expect the connection to end up on port 9042.
        CqlConnection conn = connect("server", host + ":1," + host, "database", KS);
        assertTrue(conn.isConnected());
        assertEquals(9042, conn.getConfig().port);
        assertEquals(4, conn.getProtocolVersion());
        conn.disconnect();
        assertFalse(conn.isOpen());
    }

    /**
     * UseSSL: the session starts inside TLS. The test server answers STARTUP with READY over a
     * self-signed certificate that the client is told to trust.
     */
    @Test
    void startsSessionOverTls(@TempDir File dir) throws Exception {
        File store = new File(dir, "tls.p12");
        // Produces a PKCS12 store holding one RSA key pair for CN=localhost; the same file serves
        // as the server's key store and the client's trust store.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "s", "-dname", "CN=localhost", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret", "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // These are JVM-wide settings, so the finally block clears them for the tests that follow.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        // Port 0 lets the system choose a free port, which connect then receives through
        // getLocalPort.
        try (SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(0)) {
            // Serves one connection: it reads a whole request frame (a 9-byte header, then a body)
            // and writes one reply; its exceptions are swallowed, so only the main thread's
            // assertions decide the result.
            Thread t = new Thread(() -> {
                try (SSLSocket s = (SSLSocket) server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] header = new byte[9];
                    in.readFully(header);
                    // The body length is decoded from offset 5 of the header, and that many bytes
                    // are skipped.
                    in.readFully(new byte[FrameReader.decodeInt(header, 5)]);
                    // The reply copies bytes 2 and 3 of the request header.
                    s.getOutputStream().write(new byte[] { (byte) 0x84, 0, header[2], header[3], 2, 0, 0, 0, 0 });
                    s.getOutputStream().flush();
                    // Blocks until the client sends more data or closes, which keeps the socket
                    // open while the client finishes connecting.
                    in.read();
                } catch (Exception e) {
                }
            });
            t.start();
            CqlConnection conn = connect("server", "localhost:" + server.getLocalPort(), "UseSSL", "true");
            assertTrue(conn.isConnected());
            conn.disconnect();
            // Waits at most five seconds, so a stuck server thread cannot hang the test.
            t.join(5000);
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    /**
     * A READY frame with the warning and custom payload flags: the warnings come first, then the
     * payload (["w"], then {"k": "v"}).
     */
    @Test
    void readsWarningsBeforeCustomPayload() throws Exception {
        byte[] frame = { (byte) 0x84, 0x0c, 0, 1, 2, 0, 0, 0, 15, 0, 1, 0, 1, 'w', 0, 1, 0, 1, 'k', 0, 0, 0, 1, 'v' };
        List<String> warnings = new ArrayList<String>();
        // readMessage adds every warning it parses to the given list.
        assertTrue(DataTypeUtil.readMessage(new ByteReader(frame), warnings) instanceof ReadyResponse);
        assertEquals(Arrays.asList("w"), warnings);
    }

    @Test
    void keyspaceListerSeesKeyspace() throws Exception {
        List<String> names = new ArrayList<String>();
        for (KeyspaceInfo info : new KeyspaceLister(admin, "c").listKeyspaces())
            names.add(info.getName());
        assertTrue(names.contains(KS), names.toString());
    }

    @Test
    void wrongPasswordIsRefused() {
        DriverException e = assertThrows(DriverException.class, () -> connect("password", "wrong"));
        assertTrue(e.getMessage().contains("password are incorrect"), e.getMessage());
    }

    @Test
    void syntaxErrorBringsServerMessage() throws Exception {
        DriverException e = assertThrows(DriverException.class, () -> admin.query("SELEC nothing", null, null));
        assertTrue(e.getMessage().contains("no viable alternative"), e.getMessage());
    }

    @Test
    void preparedInsertAndTypedSelect() throws Exception {
        CqlConnection conn = connect("database", KS);
        // The type must exist before the table, since column a is frozen<addr>.
        conn.query("CREATE TYPE addr (street text, no int)", null, null);
        conn.query("CREATE TABLE typed (id uuid PRIMARY KEY, t text, i int, b bigint, d double, m decimal, "
                + "f boolean, ts timestamp, l list<int>, mp map<text,int>, s set<text>, a frozen<addr>, "
                + "tu tuple<int,text>, ip inet)", null, null);
        // Only the first eight columns are bound markers; the rest are literals in the statement.
        ResultMessage prepared = conn.prepare("INSERT INTO typed (id, t, i, b, d, m, f, ts, l, mp, s, a, tu, ip) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, [1,2], {'k':3}, {'x','y'}, {street:'Main', no:5}, (7,'z'), '::1')");
        UUID id = UUID.randomUUID();
        BigDecimal dec = new BigDecimal("-12.345");
        Date ts = new Date(1700000000123L);
        ParameterList values = new ParameterList();
        // Values are added in marker order, id first and ts last.
        for (Object v : new Object[] { id, "héllo", 42, 1L << 40, 2.5, dec, true, ts })
            values.add(new Parameter(v));
        PreparedQuery query = new PreparedQuery(prepared.getColumns(), prepared.getPreparedId());
        conn.send(query, values);

        ResultMessage result = conn.query("SELECT id, t, i, b, d, m, f, ts, l, mp, s, a, tu, ip FROM typed", null, null);
        assertEquals("tu", result.getColumns()[12].getName());
        List<Object[]> rows = rows(result);
        assertEquals(1, rows.size());
        Object[] r = rows.get(0);
        assertEquals(id, r[0]);
        assertEquals("héllo", r[1]);
        assertEquals(42, r[2]);
        assertEquals(1L << 40, r[3]);
        assertEquals(2.5, r[4]);
        assertEquals(dec, r[5]);
        assertEquals(true, r[6]);
        // The timestamp comes back as epoch milliseconds, not as a Date.
        assertEquals(ts.getTime(), r[7]);
        // Lists and tuples come back as Object[], maps and the user type as Hashtable, and the set
        // as a SetValue with items.
        assertArrayEquals(new Object[] { 1, 2 }, (Object[]) r[8]);
        assertEquals(3, ((Hashtable<?, ?>) r[9]).get("k"));
        assertEquals(Arrays.asList("x", "y"), Arrays.asList(((SetValue) r[10]).items));
        assertEquals("Main", ((Hashtable<?, ?>) r[11]).get("street"));
        assertEquals(5, ((Hashtable<?, ?>) r[11]).get("no"));
        assertArrayEquals(new Object[] { 7, "z" }, (Object[]) r[12]);
        assertEquals("0:0:0:0:0:0:0:1", r[13]);
        conn.disconnect();
    }

    @Test
    void batchThenPagesThroughRows() throws Exception {
        // With PageSize 10, the 25 rows span three pages: 10, 10 and 5.
        CqlConnection conn = connect("database", KS, "PageSize", "10");
        conn.query("CREATE TABLE paged (k int, c int, PRIMARY KEY (k, c))", null, null);
        List<String> batch = new ArrayList<String>();
        for (int i = 0; i < 25; i++)
            batch.add("INSERT INTO paged (k, c) VALUES (1, " + i + ")");
        // All 25 inserts share partition k = 1, so the clustering column c orders them from 0 to
        // 24.
        Response response = conn.batch(batch, null);
        assertInstanceOf(ResultMessage.class, response);

        ResultMessage first = conn.query("SELECT c FROM paged WHERE k = 1", null, null);
        // A plain query returns only the first page, together with a paging state for the next
        // one.
        assertEquals(10, first.getRowCount());
        assertTrue(first.hasPagingState());
        CqlReader reader = new CqlReader(conn, "SELECT c FROM paged WHERE k = 1", true);
        List<Object> seen = new ArrayList<Object>();
        // CqlReader follows the paging state across pages until all 25 rows are read.
        while (reader.next())
            seen.add(reader.getObject(0));
        reader.close();
        assertEquals(25, seen.size());
        // The last value is 24 because the rows come back in ascending c order.
        assertEquals(24, seen.get(24));
        conn.disconnect();
    }
}
