package PelleRa;

public class ConnectionSettings {
	public byte version;
	public String host;
	public int port;
	public String database;
	public String logFile;
	public String separator = ".";
	public int verbosity;
	public String maxLogFileSize;
	public String dataModel = "Raw";
	public boolean firewallAutoDetect;
	public String firewallServer;
	public int firewallPort;
	public String firewallUser;
	public String firewallPassword;
	public String firewallType = "";
	public String username = "";
	public String password = "";
	public boolean dryRun = false;
	public int pageSize = 5000;
	public int sslClientCertType;
	public String sslClientCert;
	public String sslClientCertPassword;
	public String sslClientCertSubject;
	public String sslServerCert;
	public String sslEnabledProtocols;
	public String sslCiphers;
	public boolean caseSensitivity = false;
	public WriterSettings rewriteOptions;
	public boolean allowFiltering = false;
	public short consistencyLevel = 1;
	public boolean useJsonFormat = true;
	public String kerberosKdc;
	public String kerberosRealm;
	public String kerberosSpn;
	public String kerberosKeytabFile;
	public String authScheme;
	public String searchBase;
	public String defaultLdapUser;
	public String ldapPassword;
	public String ldapServer;
	public int ldapPort;
	public String searchFilter;
	public int defaultColumnSize;
	// Cassandra decimals have no declared precision or scale; metadata reports these.
	public int decimalPrecision = 38;
	public int decimalScale = 10;
	public int decimalRadix = 10;
	public int minBatchSize;
	public int maxBatchSize;
	public boolean useSsh;
	public String sshAuthMode;
	public String sshServer;
	public int sshPort;
	public String sshUser;
	public String sshPassword;
	public String sshServerFingerprint;
	public int sshClientCertType;
	public String sshClientCert;
	public String sshClientCertPassword;
	public String sshClientCertSubject;
	public boolean nullToUnset;
	public boolean varintToString;
	public boolean aggregationsSupported;
	public boolean queryPassthrough;
	public boolean useSsl;
	public ProtocolVersion protocolVersion;
	public int timeout;
	// The properties these settings were read from, which the connection's statements read too.
	public ConfigSource source;

	private ConnectionSettings() {
	}

	/**
	 * Builds the settings from configuration keys. Missing numeric and boolean values take the
	 * defaults given here, and several strings default to "" rather than null.
	 */
	static ConnectionSettings fromConfig(ConfigSource src, String host, int port) throws DriverException {
		ConnectionSettings s = new ConnectionSettings();
		s.host = host;
		s.port = port;
		// Fields read with src.get alone keep whatever get returns for a missing key, which
		// replaces the "" field initialisers for the user, password and firewall type.
		s.username = src.get("user");
		s.password = src.get("password");
		s.database = src.get("database");
		s.logFile = src.get("Logfile");
		s.verbosity = TextUtil.parseInt(src.get("Verbosity"), 1);
		s.maxLogFileSize = src.get("maxlogfilesize");
		s.firewallAutoDetect = TextUtil.parseBoolean(src.get("FirewallAutoDetect"), false);
		s.firewallServer = src.get("FirewallServer");
		s.firewallPort = TextUtil.parseInt(src.get("FirewallPort"), -1);
		s.firewallUser = src.get("FirewallUser");
		s.firewallPassword = src.get("FirewallPassword");
		s.firewallType = src.get("FirewallType");
		// The protocol byte defaults to 4, but protocolVersion is always set to V3 below, whatever
		// this value is.
		s.version = TextUtil.parseByte(src.get("version"), (byte) 4);
		s.pageSize = TextUtil.parseInt(src.get("PageSize"), 5000);
		s.sslClientCert = TextUtil.valueOr(src.get("SSLClientCert"), "");
		s.sslClientCertPassword = TextUtil.valueOr(src.get("SSLClientCertPassword"), "");
		s.sslClientCertSubject = TextUtil.valueOr(src.get("SSLClientCertSubject"), "");
		s.sslClientCertType = parseCertType(TextUtil.valueOr(src.get("SSLClientCertType"), ""));
		s.sslServerCert = TextUtil.valueOr(src.get("SSLServerCert"), "");
		s.sslEnabledProtocols = src.get("SSLEnabledProtocols");
		s.caseSensitivity = TextUtil.parseBoolean(src.get("CaseSensitivity"), false);
		s.rewriteOptions = new WriterSettings(s.caseSensitivity);
		s.allowFiltering = TextUtil.parseBoolean(src.get("ALLOWFILTERING"), false);
		s.useJsonFormat = TextUtil.parseBoolean(src.get("usejsonformat"), true);
		// The consistency text is read here but parsed further down. Unknown or empty text maps to
		// 1, the same as ONE.
		String consistencyText = TextUtil.valueOr(src.get("consistencylevel"), "");
		s.kerberosKdc = TextUtil.valueOr(src.get("KerberosKDC"), "");
		s.kerberosRealm = TextUtil.valueOr(src.get("KerberosRealm"), "");
		s.kerberosSpn = TextUtil.valueOr(src.get("kerberosspn"), "");
		s.kerberosKeytabFile = TextUtil.valueOr(src.get("kerberoskeytabfile"), "");
		s.authScheme = TextUtil.valueOr(src.get("authscheme"), "BASIC");
		s.searchBase = TextUtil.valueOr(src.get("SearchBase"), "");
		s.defaultLdapUser = TextUtil.valueOr(src.get("DefaultLDAPUser"), "");
		s.ldapPassword = TextUtil.valueOr(src.get("LDAPPassword"), "");
		s.ldapServer = TextUtil.valueOr(src.get("LDAPServer"), "");
		s.ldapPort = TextUtil.parseInt(src.get("LDAPPort"), 389);
		s.searchFilter = TextUtil.valueOr(src.get("SearchFilter"), "");
		s.consistencyLevel = parseConsistency(consistencyText);
		s.nullToUnset = TextUtil.parseBoolean(src.get("NullToUnSet"), false);
		s.varintToString = TextUtil.parseBoolean(src.get("VarintToString"), false);
		s.queryPassthrough = TextUtil.parseBoolean(src.get("QueryPassthrough"), false);
		s.useSsl = TextUtil.parseBoolean(src.get("UseSSL"), false);
		s.aggregationsSupported = TextUtil.parseBoolean(src.get("AggregationsSupported"), true);
		s.defaultColumnSize = TextUtil.parseInt(src.get("defaultcolumnsize"), 2000);
		// Only indexes 1 and 2 of the returned range are used, as the minimum and maximum batch
		// sizes.
		int[] range = ConfigRanges.read(src, 3, null, null, false);
		s.minBatchSize = range[1];
		s.maxBatchSize = range[2];
		s.protocolVersion = ProtocolVersion.V3;
		try {
			// Timeout defaults to 30. A parse failure is swallowed and leaves the timeout at 0.
			s.timeout = TextUtil.parseInt(src.get("Timeout"), 30);
		} catch (Exception ex) {

		}
		s.dataModel = TextUtil.valueOr(src.get("DataModel"), "Raw");
		s.useSsh = TextUtil.parseBoolean(src.get("UseSSH"), false);
		s.sshAuthMode = src.get("SSHAuthMode");
		s.sshUser = src.get("SSHUser");
		s.sshPassword = src.get("SSHPassword");
		s.sshServer = src.get("SSHServer");
		s.sshPort = TextUtil.parseInt(src.get("SSHPort"), 22);
		s.sshServerFingerprint = src.get("SSHServerFingerPrint");
		s.sshClientCert = src.get("SSHClientCert");
		s.sshClientCertType = TextUtil.certTypeOf(src.get("SSHClientCertType"));
		s.sshClientCertSubject = src.get("SSHClientCertSubject");
		s.sshClientCertPassword = src.get("SSHClientCertPassword");
		return s;
	}

	/**
	 * An empty SSL client certificate type maps to type 2. Any other text goes through certTypeOf.
	 */
	private static int parseCertType(String text) {
		if (TextUtil.isEmpty(text)) {
			return 2;
		}
		return TextUtil.certTypeOf(text);
	}

	/**
	 * Maps the names to codes 0 to 10, with ANY as 0. The comparison ignores case.
	 */
	private static short parseConsistency(String text) {
		if (!TextUtil.isEmpty(text)) {
			if (text.equalsIgnoreCase("ONE")) {
				return 1;
			}
			if (text.equalsIgnoreCase("TWO")) {
				return 2;
			}
			if (text.equalsIgnoreCase("THREE")) {
				return 3;
			}
			if (text.equalsIgnoreCase("QUORUM")) {
				return 4;
			}
			if (text.equalsIgnoreCase("ALL")) {
				return 5;
			}
			if (text.equalsIgnoreCase("LOCAL_QUORUM")) {
				return 6;
			}
			if (text.equalsIgnoreCase("EACH_QUORUM")) {
				return 7;
			}
			if (text.equalsIgnoreCase("SERIAL")) {
				return 8;
			}
			if (text.equalsIgnoreCase("LOCAL_SERIAL")) {
				return 9;
			}
			if (text.equalsIgnoreCase("LOCAL_ONE")) {
				return 10;
			}
			if (text.equalsIgnoreCase("ANY")) {
				return 0;
			}
		}
		return 1;
	}
}
