/*
 * Checks the driver's log settings end to end. Each test runs one SELECT through DriverManager
 * with pooling on, looks up the pooled properties in ConnectionManager and releases their log sink
 * so the log is written out. It then reads the files left in a JUnit temporary directory. Log
 * lines hold a tab, the verbosity level, a tab and the message, so the tests tell levels apart by
 * text such as "\t2\t".
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Logfile settings, read back from the log the driver wrote while it ran a SELECT through
 * DriverManager on the running server (cassandra.host, default this machine); the SQL goes to the
 * server as the same CQL.
 */
class LoggingTest {
    static final String HOST = System.getProperty("cassandra.host", "localhost");
    static final String SQL = "SELECT release_version FROM system.local";

    @TempDir
    File dir;

    /**
     * Runs the query through DriverManager with pooling on, so the connection's properties stay
     * with ConnectionManager, then gives their logger back, which writes out its log.
     */
    static ConfigSource run(String props) throws Exception {
        // This string is both the tail of the URL and the key the properties are pooled under, so
        // find must be given exactly the same text.
        String connString = "Server=" + HOST + ";UseConnectionPooling=true;" + props;
        // User and password go as arguments, not in the string, yet they still show up among the
        // logged properties.
        try (Connection conn = DriverManager.getConnection("jdbc:cassandra:" + connString, "cassandra", "cassandra")) {
            assertTrue(conn.createStatement().executeQuery(SQL).next());
        }
        ConfigSource source = (ConfigSource) ConnectionManager.getInstance().find(connString);
        // Only a DelegatingLogSink needs releasing. Without a Logfile the context is the
        // NullLogger.
        if (source.getContext() instanceof DelegatingLogSink)
            ((DelegatingLogSink) source.getContext()).release();
        return source;
    }

    String read(String name) throws Exception {
        File file = new File(dir, name);
        // A missing file reads as an empty string, so a test can check that nothing was logged.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    void logfileGetsMoreLinesAsVerbosityGrowsAndJavalogGetsThem() throws Exception {
        run("Logfile=" + new File(dir, "v1.log") + ";Verbosity=1");
        run("Logfile=" + new File(dir, "v2.log") + ";Verbosity=2");
        String v1 = read("v1.log"), v2 = read("v2.log");
        assertTrue(v1.contains("\t1\tConnection property: server=" + HOST), v1);
        // Verbosity 1 logs the connection properties but not the CQL line that level 2 adds.
        assertFalse(v1.contains("CQL query"), v1);
        assertTrue(v2.contains("\t2\tConnected to "), v2);
        assertTrue(v2.contains("\t2\tCQL query: [" + SQL + "]."), v2);

        List<LogRecord> records = new ArrayList<LogRecord>();
        Logger logger = Logger.getLogger("i12driver");
        // Level ALL and no parent handlers send every record only to the list. The handler is
        // removed in finally so other tests see a plain logger.
        logger.setLevel(Level.ALL);
        logger.setUseParentHandlers(false);
        Handler handler = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        };
        logger.addHandler(handler);
        try {
            run("Logfile=JAVALOG://i12driver;Verbosity=2");
        } finally {
            logger.removeHandler(handler);
        }
        // Level-2 lines arrive as CONFIG records and level-1 lines as INFO records.
        assertTrue(records.stream().anyMatch(r -> r.getLevel() == Level.CONFIG
                && r.getMessage().equals("CQL query: [" + SQL + "].")), records.toString());
        assertTrue(records.stream().anyMatch(r -> r.getLevel() == Level.INFO
                && r.getMessage().startsWith("Connection property: ")));
    }

    @Test
    void logModulesPickTheModulesAndMaxLogFileSizeAndCountRollTheFile() throws Exception {
        // With only SQL_BULK selected, this query writes nothing.
        run("Logfile=" + new File(dir, "other.log") + ";Verbosity=2;LogModules=SQL_BULK");
        assertEquals("", read("other.log"));
        File logDir = new File(dir, "roll");
        logDir.mkdir();
        // The quoted value may hold ";". At 400 bytes the log rolls to a file named small_ with 8
        // digits, 9 digits and an optional _n suffix.
        run("Logfile=" + new File(logDir, "small.log") + ";Verbosity=2;LogModules='Meta; srce';MaxLogFileSize=400");
        File[] files = logDir.listFiles((d, n) -> n.startsWith("small"));
        assertTrue(files.length > 1, files.length + " files");
        StringBuilder all = new StringBuilder();
        for (File f : files) {
            assertTrue(f.length() <= 400, f + " " + f.length());
            assertTrue(f.getName().equals("small.log") || f.getName().matches("small_\\d{8}_\\d{9}(_\\d+)?\\.log"), f.getName());
            all.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        }
        assertTrue(all.toString().contains("CQL query: [" + SQL + "]."), all.toString());

        // MaxLogFileCount=2 keeps two files, and the current kept.log ends with the CQL line.
        run("Logfile=" + new File(logDir, "kept.log") + ";Verbosity=2;MaxLogFileSize=250;MaxLogFileCount=2");
        assertEquals(2, logDir.list((d, n) -> n.startsWith("kept")).length);
        assertTrue(read("roll/kept.log").endsWith("CQL query: [" + SQL + "]." + System.lineSeparator()));
    }

    @Test
    void secretsOfTheConnectionStringAreMaskedOrTheStringHidden() throws Exception {
        run("Logfile=" + new File(dir, "masked.log") + ";Verbosity=2;SSHPassword=s3cr3t;FirewallPassword=\"fw pass\"");
        String masked = read("masked.log");
        // Secret properties are written as "Name:******", while others keep "name=value".
        assertTrue(masked.contains("Connection property: Password:******"), masked);
        assertTrue(masked.contains("Connection property: SSHPassword:******"), masked);
        assertTrue(masked.contains("Connection property: user=cassandra"), masked);
        assertFalse(masked.contains("s3cr3t") || masked.contains("fw pass") || masked.contains("password=cassandra"), masked);

        // HideConnectionStringInLog drops the property lines, but the other lines are still
        // written.
        run("Logfile=" + new File(dir, "hidden.log") + ";Verbosity=2;HideConnectionStringInLog=true;SSHPassword=s3cr3t");
        String hidden = read("hidden.log");
        assertFalse(hidden.contains("Connection property") || hidden.contains("s3cr3t"), hidden);
        assertTrue(hidden.contains("CQL query: [" + SQL + "]."), hidden);
    }

    @Test
    void withoutLogfileNothingIsLogged() throws Exception {
        ConfigSource source = run("Verbosity=5;MaxLogFileSize=10");
        // With no Logfile the context is the NullLogger and no file is made, even at verbosity 5.
        assertSame(NullLogger.getInstance(), source.getContext());
        assertEquals(0, dir.list().length);
    }
}
