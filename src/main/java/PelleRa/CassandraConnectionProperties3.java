/*
 * Serves a fixed table of connection property metadata through one shared instance. The table is a
 * single flat array of strings. Each property is a record of consecutive slots, read by position
 * and not by key. The array is built on the first call to getProperties and kept in a field, so
 * every later call returns that same array object. There is no setter and no other state, so the
 * only order the code needs is that callers go through getProperties rather than reading the
 * field.
 */
package PelleRa;

/**
 * Package-private implementation of PropertyInfoProvider. Its whole contract here is the
 * getProperties method, and it holds no per-connection state. Any number of instances would build
 * identical tables, but the shared INSTANCE field is the only instance the shown code creates.
 */
class CassandraConnectionProperties3 implements PropertyInfoProvider {

  /**
   * Shared instance created when the class is initialised. Its properties field starts null, so
   * creating it does not build the table; the table is built only when getProperties is first
   * called on it.
   */
  public static CassandraConnectionProperties3 INSTANCE = new CassandraConnectionProperties3();
  /**
   * Cache of the built table. It is null until the first getProperties call and refers to the same
   * array after that. Nothing in the shown code sets it back to null, so the literal array below
   * is built at most once per instance once the first call has returned.
   */
  private String[] properties;

  /**
   * Returns the metadata table, building it on first use. Records are read by offset. Using the
   * first record as an example, slot 0 is the property name, slot 1 a spaced display label, slot 2
   * a type word such as "boolean", "String" or "int", and slot 3 the default as text. Slot 4 holds
   * a comma list of allowed values or "". Slot 5 holds the help text, and slot 15 repeats the
   * name. For example, AuthScheme is the third record, so it starts at index 38, its default
   * "Basic" sits at 41 and its allowed values "Basic,DSE,Kerberos,LDAP" at 42.
   */
  @Override
  public String[] getProperties() {
    // Early return once the table exists, so the large literal is allocated only on the first call
    // and later calls return the cached reference. Callers therefore share one array. Writing into
    // the returned array changes what every later caller sees, because no copy is made before it
    // is returned. Defaults stay raw text throughout the table. Numbers appear as strings such as
    // "600" or "-1", and boolean defaults appear as "true", "True", "False" or even "" (as for
    // ConvertDatetimeToGMT). Any reader therefore has to do its own parsing and deal with the
    // mixed casing.
    if (properties != null) return properties;

    // Flat table of connection property metadata, 19 entries per property, built once and cached.
    properties = new String[] { "AggregationsSupported", "Aggregations Supported",
        "boolean", "true", "",
        "Whether or not to support aggregations in the Cassandra server. Note that in queries to the provider, you must use single quotes to define strings.",
        "false", "",
        "true",
        "", "", "99", "", "", "",
        "AggregationsSupported", "", "", "",


        "AllowFiltering",
        "Allow Filtering",
        "boolean",
        "false", "",
        "When true, slow-performing queries are processed on the server.",
        "false",
        "",
        "true",
        "", "", "99", "", "", "",
        "AllowFiltering", "", "", "",


        "AuthScheme", "Auth Scheme", "String", "Basic",
        "Basic,DSE,Kerberos,LDAP",
        "The scheme used for authentication. Accepted entries are Basic, DSE, Kerberos, and LDAP.", "false", "Authentication",
        "true", "", "1", "1", "", "", "CISAUTHCAT", "AuthScheme", "RequiredBasic", "", "",


        "AutoCache", "Auto Cache", "boolean", "False", "",
        "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.",
        "false", "Caching", "true", "", "1", "40", "", "", "", "AutoCache", "", "", "",


        "BrowsableSchemas", "Browsable Schemas", "String", "", "",
        "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .",
        "false", "Schema", "true", "", "2", "35", "", "", "", "BrowsableSchemas", "", "", "",


        "CacheConnection", "Cache Connection", "String", "", "",
        "Specifies the connection string for the specified cache database.", "false", "Caching",
        "true", "", "5", "40", "", "", "", "CacheConnection", "", "", "",


        "CacheDriver", "Cache Driver", "String", "", "",
        "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.",
        "false",
        "Caching", "true", "", "3", "40", "", "", "", "CacheDriver", "", "", "",


        "CacheLocation", "Cache Location", "String", "%APPDATA%\\ExampleVendor\\Cassandra Data Provider", "",
        "Specifies the path to the cache when caching to a file.", "false", "Caching", "true",
        "", "10", "40", "", "", "FOLDERSELECTOR", "CacheLocation", "", "", "",


        "CacheMetadata", "Cache Metadata", "boolean", "False", "",
        "Determines whether the provider caches table metadata to a file-based cache database.", "false",
        "Caching", "true", "", "20", "40", "", "", "", "CacheMetadata", "", "", "",


        "CacheProvider", "Cache Provider", "String", "", "",
        "The namespace of an ADO.NET provider. The specified provider is used as the target database for all caching operations.",
        "false",
        "Caching", "true", "", "2", "40", "", "", "", "CacheProvider", "", "", "",


        "CacheTolerance", "Cache Tolerance", "int", "600", "",
        "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.",
        "false",
        "Caching", "true", "", "15", "40", "", "", "", "CacheTolerance", "", "", "",


        "CaseSensitivity", "Case Sensitivity", "boolean", "true", "",
        "Enable case sensitivity to the CQL sending to the server, if set to True, the identifiers in the CQL will be enclosed in double quotation marks.",
        "false",
        "",
        "true",
        "", "", "99", "", "", "",
        "CaseSensitivity", "", "", "",


        "ConsistencyLevel", "Consistency Level", "String", "ONE",
        "ONE,TWO,THREE,QUORUM,ALL,LOCAL_QUORUM,EACH_QUORUM,SERIAL,LOCAL_SERIAL,LOCAL_ONE,ANY",
        "The consistency level determines how many of the replicas of the data you are interacting with need to respond for the query to be considered a success.",
        "false",
        "",
        "true",
        "", "", "99", "", "", "",
        "ConsistencyLevel", "UnrequiredBasic", "",
        "",

        "Database",
        "Database", "String", "", "", "The name of the Cassandra keyspace.",
        "false", "Authentication",
        "true", "", "8", "1", "", "", "CISAUTHCAT", "Database", "UnrequiredBasic", "", "",


        "DefaultLDAPUser", "Default LDAP User", "String", "", "",
        "The default LDAP user used to connect to and communicate with the server, it must be set if the LDAP server do not allow anonymous bind.",
        "false",
        "Authentication", "true", "", "10", "1", "AuthScheme=LDAP", "", "CISAUTHCAT", "DefaultLDAPUser",
        "UnRequiredBasic", "", "",


        "FirewallAutoDetect", "Firewall Auto Detect", "boolean", "False", "", "TBD.", "false", "Firewall",
        "true", "", "1", "25", "", "", "", "FirewallAutoDetect", "", "", "",


        "FirewallPassword", "Firewall Password", "String", "", "",
        "Specifies the password of the user account authenticating to a proxy-based firewall.", "false",
        "Firewall", "true", "PASSWORD", "6", "25", "", "", "", "FirewallPassword", "", "", "",


        "FirewallPort", "Firewall Port", "int", "0", "", "Specifies the TCP port to be used for a proxy-based firewall.", "false",
        "Firewall", "true", "", "4", "25", "", "", "", "FirewallPort", "", "", "",


        "FirewallServer", "Firewall Server", "String", "", "",
        "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.",
        "false", "Firewall", "true", "", "3", "25", "", "", "", "FirewallServer", "", "", "",


        "FirewallType",
        "Firewall Type", "String", "NONE", "NONE,TUNNEL,SOCKS4,SOCKS5",
        "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.", "false", "Firewall",
        "true", "", "2", "25", "", "", "", "FirewallType", "", "", "",


        "FirewallUser", "Firewall User", "String", "", "",
        "Identifies the user ID of the account authenticating to a proxy-based firewall.", "false",
        "Firewall", "true", "", "5", "25", "", "", "", "FirewallUser", "", "", "",


        "FlattenArrays", "Flatten Arrays", "String", "",
        "",
        "By default, nested arrays are returned as strings of JSON. The FlattenArrays property can be used to flatten the elements of nested arrays into columns of their own. Set FlattenArrays to the number of elements you want to return from nested arrays.",
        "false", "", "true", "", "", "99", "", "", "", "FlattenArrays", "", "", "",


        "FlattenObjects", "Flatten Objects", "boolean", "false", "",
        "Set FlattenObjects to true to flatten object properties into columns of their own. Otherwise, objects nested in arrays are returned as strings of JSON.",
        "false", "", "true", "", "", "99", "", "", "", "FlattenObjects", "", "", "",


        "KerberosKDC", "Kerberos KDC", "String", "", "",
        "Identifies the Kerberos Key Distribution Center (KDC) service used to authenticate the user. (SPNEGO or Windows authentication only).",
        "false", "Kerberos", "true", "", "5", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosKDC",
        "RequiredBasic", "", "",


        "KerberosKeytabFile", "Kerberos Keytab File", "String", "", "",
        "Identifies the Keytab file containing your pairs of Kerberos principals and encrypted keys.", "false",
        "Kerberos",
        "true", "", "20", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosKeytabFile", "UnrequiredBasic", "", "",


        "KerberosRealm", "Kerberos Realm", "String", "", "",
        "Identifies the Kerberos Realm used to authenticate the user.", "false", "Kerberos", "true", "", "10", "15",
        "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosRealm", "RequiredBasic", "", "",


        "KerberosServiceKDC", "Kerberos Service KDC", "String", "", "",
        "Identifies the service's Kerberos Key Distribution Center (KDC).", "false", "Kerberos", "true", "", "30", "15",
        "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosServiceKDC", "", "", "",


        "KerberosServiceRealm", "Kerberos Service Realm", "String", "", "",
        "Identifies the service's Kerberos realm. (Cross-realm authentication only).", "false", "Kerberos", "true", "", "25",
        "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosServiceRealm", "", "", "",


        "KerberosSPN", "Kerberos SPN", "String", "", "",
        "Identifies the service principal name (SPN) for the Kerberos Domain Controller.", "false", "Kerberos", "true",
        "", "15", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosSPN", "RequiredBasic", "", "",


        "KerberosTicketCache", "Kerberos Ticket Cache", "String", "", "",
        "Specifies the full file path to an MIT Kerberos credential cache file.", "false", "Kerberos", "true", "", "35",
        "15",
        "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosTicketCache", "UnrequiredBasic", "", "",


        "KerberosUser", "Kerberos User", "String", "", "",
        "Confirms the principal name for the Kerberos Domain Controller, which uses the format host/user@realm.", "false",
        "Kerberos", "true", "", "16", "15", "AuthScheme=Kerberos", "", "", "KerberosUser", "RequiredBasic", "", "",


        "LDAPPassword", "LDAP Password", "String", "", "",
        "The password of the default LDAP user. It must be set if the LDAP server do not allow anonymous bind.",
        "false",
        "Authentication", "true", "PASSWORD", "11", "1", "AuthScheme=LDAP", "", "CISAUTHCAT", "LDAPPassword",
        "RequiredBasic", "", "",


        "LDAPPort", "LDAP Port", "String", "389", "", "The port for the LDAP server.", "false", "Authentication",
        "true", "", "7", "1", "AuthScheme=LDAP", "", "CISAUTHCAT", "LDAPPort", "UnrequiredBasic", "", "",


        "LDAPServer", "LDAP Server", "String", "", "", "The host name or IP address of the LDAP server.", "false", "Authentication",
        "true", "", "4", "1", "AuthScheme=LDAP", "", "CISAUTHCAT", "LDAPServer", "RequiredBasic", "", "",


        "Location",
        "Location", "String", "%APPDATA%\\ExampleVendor\\Cassandra Data Provider\\Schema", "",
        "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.",
        "false", "Schema", "true", "", "1", "35", "", "", "DEFAULT FOLDERSELECTOR", "Location", "", "", "",


        "Logfile", "Logfile", "String", "", "",
        "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.",
        "false", "Logging", "true", "", "1", "30", "", "", "FILESELECTOR", "Logfile", "", "", "",


        "LogModules", "Log Modules", "String", "", "",
        "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.",
        "false", "Logging",
        "true", "", "6", "30", "", "", "", "LogModules", "", "", "",


        "MaxLogFileCount", "Max Log File Count", "int", "-1", "",
        "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.",
        "false",
        "Logging", "true", "", "11", "30", "", "", "", "MaxLogFileCount", "", "", "",


        "MaxLogFileSize", "Max Log File Size", "String", "100MB", "",
        "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.",
        "false", "Logging",
        "true", "", "10", "30", "", "", "", "MaxLogFileSize", "", "", "",


        "MaxRows", "Max Rows", "int", "-1", "", "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.", "false",
        "",
        "true", "", "", "99", "", "", "",
        "MaxRows", "", "", "",

        "NullToUnset", "Null To Unset", "boolean", "false", "", "Use unset instead of NULL in CQL query when performing INSERT operations.", "false",
        "",
        "true", "", "", "99", "", "", "",
        "NullToUnset", "", "", "",

        "Offline", "Offline",
        "boolean", "False", "", "Gets the data from the specified cache database instead of live Cassandra data.", "false", "Caching",
        "true", "", "16", "40", "", "", "", "Offline", "", "", "",


        "Other", "Other", "String", "", "",
        "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.",
        "false",
        "",
        "true", "", "", "99", "", "", "",
        "Other", "", "", "",


        "Pagesize", "Pagesize", "int", "5000", "",
        "Specifies the maximum number of records per page the provider returns when requesting data from Cassandra.",
        "false",
        "",
        "true",
        "", "", "", "", "", "", "Pagesize", "", "", "",


        "Password", "Password", "String", "", "", "Specifies the authenticating user's password.", "true", "Authentication", "true", "PASSWORD", "6", "1",
        "AuthScheme=Basic,DSE,Kerberos,LDAP", "", "CISAUTHCAT", "Password", "RequiredBasic", "", "true",


        "Port", "Port", "String", "9042", "", "The port for the Cassandra database.", "false", "Authentication", "true", "", "3", "1", "", "", "CISAUTHCAT",
        "Port", "RequiredBasic", "", "",


        "PseudoColumns", "Pseudo Columns", "String",
        "", "", "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.", "false",
        "",
        "true", "", "", "99", "", "", "",
        "PseudoColumns", "", "", "",


        "QueryPassthrough", "Query Passthrough", "boolean", "false",
        "", "This option passes the query to the Cassandra server as is.", "false", "",
        "true", "", "", "99", "", "", "",
        "QueryPassthrough", "", "", "",


        "Readonly", "Readonly", "boolean", "false", "", "Toggles read-only access to Cassandra from the provider.", "false", "",
        "true", "", "", "99", "", "", "",
        "Readonly", "", "", "",


        "RowScanDepth", "Row Scan Depth", "int", "100", "",
        "The maximum number of rows to scan to look for the columns available in a table.", "false", "",
        "true", "", "", "", "", "", "",
        "RowScanDepth", "", "", "",


        "RTK", "RTK", "String", "", "",
        "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.",
        "false", "",
        "true", "", "", "99", "", "", "",
        "RTK", "", "", "",


        "SearchBase",
        "Search Base", "String", "", "", "The search base for your LDAPServer, used to look up users.", "false", "Authentication",
        "true", "", "12", "1", "AuthScheme=LDAP", "", "", "SearchBase", "UnrequiredBasic", "", "",


        "SearchFilter", "Search Filter", "String", "uid=", "",
        "The search filter for looking up usernames in LDAP. The default setting is (uid=), When using Active Directory set the filter to (sAMAccountName=).", "false",
        "Authentication", "true", "", "13", "1", "AuthScheme=LDAP", "", "", "SearchFilter", "UnrequiredBasic", "", "",


        "Server", "Server", "String", "", "", "The host name or IP address of the server hosting the Cassandra database.",
        "false", "Authentication", "true", "", "2", "1", "", "", "CISAUTHCAT", "Server", "RequiredBasic", "", "",


        "SSHAuthMode", "SSH Auth Mode", "String", "Password", "None,Password,Public_Key", "The authentication method used when establishing an SSH Tunnel to the service.", "false", "SSH", "true", "", "1", "21", "", "", "CISAUTHCAT", "SSHAuthMode", "", "", "",
        "SSHClientCert", "SSH Client Cert", "String", "", "", "A certificate to be used for authenticating the SSHUser.", "false", "SSH", "true", "SENSITIVE", "2", "21", "", "", "MULTILINE CISAUTHCAT", "SSHClientCert", "", "", "",
        "SSHClientCertPassword", "SSH Client Cert Password", "String", "", "", "The password of the SSHClientCert key if it has one.", "false", "SSH", "true", "PASSWORD", "3", "21", "", "", "CISAUTHCAT", "SSHClientCertPassword", "", "", "",
        "SSHClientCertSubject", "SSH Client Cert Subject", "String", "*", "", "The subject of the SSH client certificate.", "false", "SSH", "true", "", "4", "21", "", "", "CISAUTHCAT", "SSHClientCertSubject", "", "", "",
        "SSHClientCertType", "SSH Client Cert Type", "String", "PEMKEY_FILE", "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PPKFILE,PPKBLOB,XMLFILE,XMLBLOB", "The type of SSHClientCert private key.", "false", "SSH", "true", "", "5", "21", "", "", "CISAUTHCAT", "SSHClientCertType", "", "", "",
        "SSHPassword", "SSH Password", "String", "", "", "The SSH password.", "false", "SSH", "true", "PASSWORD", "9", "21", "", "", "CISAUTHCAT", "SSHPassword", "", "", "false",
        "SSHPort", "SSH Port", "String", "22", "", "The SSH port.", "false", "SSH", "true", "", "7", "21", "", "", "CISAUTHCAT", "SSHPort", "", "", "",
        "SSHServer", "SSH Server", "String", "", "", "The SSH server.", "false", "SSH", "true", "", "6", "21", "", "", "CISAUTHCAT", "SSHServer", "", "", "",
        "SSHServerFingerprint", "SSH Server Fingerprint", "String", "", "", "The SSH server fingerprint.", "false", "SSH", "true", "", "10", "21", "", "", "CISAUTHCAT", "SSHServerFingerprint", "", "", "",
        "SSHUser", "SSH User", "String", "", "", "The SSH user.", "false", "SSH", "true", "", "8", "21", "", "", "CISAUTHCAT", "SSHUser", "", "", "false",

        "SSLClientCert",
        "SSL Client Cert", "String", "", "",
        "Specifies the TLS/SSL client certificate store for SSL Client Authentication (2-way SSL). This property works in conjunction with other SSL-related properties to establish a secure connection.",
        "false", "SSL",
        "true", "SENSITIVE", "1", "20", "", "", "MULTILINE", "SSLClientCert", "", "", "false",


        "SSLClientCertPassword", "SSL Client Cert Password", "String", "", "",
        "Specifes the password required to access the TLS/SSL client certificate store. Use this property if the selected certificate store type requires a password for access.",
        "false", "SSL", "true", "PASSWORD", "3", "20", "", "", "", "SSLClientCertPassword", "", "", "false",


        "SSLClientCertSubject", "SSL Client Cert Subject", "String", "*", "",
        "Specifes the subject of the TLS/SSL client certificate to locate it in the certificate store.  Use a comma-separated list of distinguished name fields, such as CN=www.server.com, C=US. The wildcard * selects the first certificate in the store.",
        "false",
        "SSL",
        "true", "", "4", "20", "", "", "", "SSLClientCertSubject", "", "", "",


        "SSLClientCertType", "SSL Client Cert Type", "String", "USER",
        "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB,BCFKSFILE,BCFKSBLOB",
        "Specifies the type of key store containing the TLS/SSL client certificate for SSL Client Authentication. Choose from a variety of key store formats depending on your platform and certificate source.", "false", "SSL",
        "true", "", "2", "20", "", "", "", "SSLClientCertType", "", "", "",


        "SSLServerCert", "SSL Server Cert", "String", "", "",
        "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.", "false", "SSL",
        "true", "SENSITIVE",
        "11", "20", "", "", "MULTILINE", "SSLServerCert", "", "", "",


        "Tables", "Tables", "String", "", "",
        "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .", "false", "Schema",
        "true", "", "3", "35", "", "", "", "Tables", "", "", "",


        "Timeout", "Timeout", "int", "60", "", "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.", "false", "",
        "true", "", "", "99", "", "",
        "ASTERIABASIC", "Timeout", "", "", "",


        "UseJsonFormat", "Use Json Format", "boolean", "true", "",
        "Whether to submit and return the JSON encoding for CQL data types.", "false", "",
        "true", "", "", "99", "", "", "",
        "UseJsonFormat", "", "", "",


        "User", "User", "String", "", "", "Specifies the authenticating user's user ID.", "true", "Authentication", "true", "", "5", "1",
        "AuthScheme=Basic,DSE,Kerberos,LDAP", "", "CISAUTHCAT", "User", "RequiredBasic", "", "true",


        "UserDefinedViews", "User Defined Views", "String", "", "",
        "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.",
        "false", "",
        "true", "", "", "", "", "", "", "UserDefinedViews", "", "", "",


        "UseSSH", "Use SSH", "boolean", "false", "", "Whether to tunnel the Cassandra connection over SSH. Use SSH.", "false", "SSH", "true", "", "15", "21", "", "", "", "UseSSH", "", "", "",


        "UseSSL", "Use SSL", "boolean", "false", "", "This field sets whether SSL is enabled.", "false", "Authentication", "true", "", "14", "1", "", "", "",
        "UseSSL", "UnRequiredBasic", "", "",


        "VarintToString", "Varint To String", "boolean", "True", "", "Map Cassandra VARINT to String value.", "false", "",
        "true", "", "", "99", "", "", "",
        "VarintToString", "", "", "",


        "Verbosity", "Verbosity", "String", "1", "",
        "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.",
        "false", "Logging",
        "true", "", "5", "30", "", "", "", "Verbosity", "", "", "",


        "Views", "Views", "String", "", "",
        "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .", "false", "Schema", "true", "", "4",
        "35", "", "", "", "Views", "", "", "",


        "AllowNormalizeBitAsBool", "Allow Normalize Bit As Bool", "boolean", "false", "", "", "false", "", "false", "",
        "", "", "", "", "", "AllowNormalizeBitAsBool", "", "", "",


        "AllowReadOnlyColumnsInUpdate", "Allow Read Only Columns In Update", "boolean", "false", "", "", "false", "", "false",
        "", "", "", "", "", "", "AllowReadOnlyColumnsInUpdate", "", "", "",


        "AppendZeroSuffixToDecimal", "Append Zero Suffix To Decimal", "boolean", "True", "", "", "false", "", "false", "", "", "",
        "", "", "",
        "AppendZeroSuffixToDecimal", "", "", "",


        "BooleanAsBit", "Boolean As Bit", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "BooleanAsBit", "",
        "", "",


        "BooleanColumnSize", "Boolean Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "BooleanColumnSize", "", "", "",


        "CacheCommandTimeout", "Cache Command Timeout", "String", "300", "", "", "false", "Caching", "false", "", "50", "40", "", "", "",
        "CacheCommandTimeout", "", "", "",


        "CacheDbHasPoolingEnabled", "Cache Db Has Pooling Enabled", "boolean", "false", "", "", "false", "", "false", "", "", "",
        "", "", "",
        "CacheDbHasPoolingEnabled", "", "", "",


        "CacheOptions", "Cache Options", "String", "", "", "", "false", "Caching", "false", "", "53", "40", "", "", "", "CacheOptions", "", "",
        "",


        "CacheSchema", "Cache Schema", "String", "", "", "", "false", "Caching", "false", "", "25", "40", "", "", "", "CacheSchema", "", "",
        "",


        "CacheStatusConnection", "Cache Status Connection", "String", "", "", "", "false", "Caching", "false", "", "54", "40", "", "",
        "", "CacheStatusConnection", "", "", "",


        "CacheStatusProvider", "Cache Status Provider", "String", "", "", "", "false", "Caching", "false", "", "55", "40", "", "",
        "", "CacheStatusProvider", "", "", "",


        "CacheTransactionSize", "Cache Transaction Size", "String", "", "", "", "false", "Caching", "false", "", "56", "40", "", "", "",
        "CacheTransactionSize", "", "", "",


        "Charset", "Charset", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Charset", "", "", "",


        "CheckPromptMode", "Check Prompt Mode", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "",
        "CheckPromptMode", "", "", "",


        "Class", "Class", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Class", "", "", "",


        "ClientCulture", "Client Culture", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ClientCulture", "", "",
        "",


        "ConnectTimeout", "Connect Timeout", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ConnectTimeout", "",
        "", "",


        "ContentBidiFormatStr", "Content Bidi Format Str", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "ContentBidiFormatStr", "", "", "",


        "ConvertDatetimeToGMT", "Convert Datetime To GMT", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "ConvertDatetimeToGMT", "", "", "",


        "Culture", "Culture", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Culture", "", "", "",


        "CustomizedDefaultCatalogName", "Customized Default Catalog Name", "String", "", "", "", "false", "", "false", "", "", "",
        "", "", "", "CustomizedDefaultCatalogName", "", "",
        "",


        "CustomizedDefaultSchemaName", "Customized Default Schema Name", "String", "", "", "", "false", "", "false", "", "", "",
        "", "", "", "CustomizedDefaultSchemaName", "", "",
        "",


        "CustomizedLog", "Customized Log", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedLog", "",
        "", "",


        "DataModel", "Data Model", "String", "Raw", "Raw,Relational", "", "false", "", "false", "",
        "", "99", "", "", "", "DataModel", "", "", "",


        "DateStringFormat", "Date String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DateStringFormat", "", "", "",


        "DateTimeStringFormat", "Date Time String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DateTimeStringFormat", "", "", "",


        "DbTable", "Db Table", "String", "", "", "", "false", "Spark", "false", "", "1", "51", "", "", "", "DbTable", "", "", "",


        "DecimalRoundingMode", "Decimal Rounding Mode", "String", "HalfEven", "HalfEven,HalfUp", "", "false", "", "false", "", "", "", "",
        "", "",
        "DecimalRoundingMode", "", "", "",


        "DefaultBinarySize", "Default Binary Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DefaultBinarySize", "", "", "",


        "DefaultColumnSize", "Default Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DefaultColumnSize", "", "", "",


        "DefaultDecimalPrecision", "Default Decimal Precision", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DefaultDecimalPrecision", "", "", "",


        "DefaultDecimalScale", "Default Decimal Scale", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DefaultDecimalScale", "", "", "",


        "DefaultLongVarcharColumnSize", "Default Long Varchar Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DefaultLongVarcharColumnSize", "", "", "",


        "DefaultTimestampScale", "Default Timestamp Scale", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DefaultTimestampScale", "", "", "",


        "DisableTelemetry", "Disable Telemetry", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DisableTelemetry", "", "", "",


        "Driver", "Driver", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Driver", "", "", "",


        "DriverConfigOnly", "Driver Config Only", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "DriverConfigOnly", "", "", "",


        "EmptyDateValue", "Empty Date Value", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EmptyDateValue", "", "", "",


        "EnabledScriptTypes", "Enabled Script Types", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "EnabledScriptTypes", "", "", "",


        "EnableExecSpSchemaOnlyQuery", "Enable Exec Sp Schema Only Query", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableExecSpSchemaOnlyQuery", "", "", "",


        "EnableLooseCriteriaEvaluation", "Enable Loose Criteria Evaluation", "boolean", "false", "", "", "false", "", "false", "",
        "", "", "", "", "",
        "EnableLooseCriteriaEvaluation", "", "", "",


        "EnableMultipeSyncs", "Enable Multipe Syncs", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "",
        "EnableMultipeSyncs", "", "", "",


        "EnablePowerBICriteriaModifier", "Enable Power BI Criteria Modifier", "boolean", "false", "", "", "false", "", "false", "",
        "", "", "", "", "",
        "EnablePowerBICriteriaModifier", "", "", "",


        "EncAlgo", "Enc Algo", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncAlgo", "", "", "",


        "EncIV", "Enc IV", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncIV", "", "", "",


        "EncKey", "Enc Key", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKey", "", "", "",


        "EncKeyLen", "Enc Key Len", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKeyLen", "", "", "",


        "ExcludeEmbeddedSchemas", "Exclude Embedded Schemas", "boolean", "False", "", "", "false", "", "false", "", "", "", "",
        "", "",
        "ExcludeEmbeddedSchemas", "", "", "",


        "ExecuteStoredProcForSchema", "Execute Stored Proc For Schema", "boolean", "True", "", "", "false", "", "false", "",
        "", "", "", "", "",
        "ExecuteStoredProcForSchema", "", "", "",


        "FetchSize", "Fetch Size", "int", "", "", "", "false", "Spark", "false", "", "3", "51", "", "", "", "FetchSize", "", "", "",


        "HideConnectionStringInLog", "Hide Connection String In Log", "boolean", "False", "", "", "false", "", "false", "", "",
        "", "", "", "",
        "HideConnectionStringInLog",
        "", "", "",


        "HideCustomerDataInExceptions", "Hide Customer Data In Exceptions", "boolean", "False", "", "", "false", "", "false", "",
        "", "", "", "", "",
        "HideCustomerDataInExceptions",
        "", "", "",


        "HideProperties", "Hide Properties", "String", "", "", "", "false", "", "false", "",
        "", "99", "", "", "", "HideProperties", "", "", "",


        "IdentifierQuoteString", "Identifier Quote String", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "IdentifierQuoteString", "", "", "",


        "IgnoreTypeErrors", "Ignore Type Errors", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypeErrors",
        "", "", "",


        "IgnoreTypes", "Ignore Types", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypes", "", "", "",


        "IncludeSpResultColumns", "Include Sp Result Columns", "boolean", "False", "", "", "false", "", "false", "", "", "", "",
        "", "", "IncludeSpResultColumns", "", "", "",


        "IncludeSynonyms", "Include Synonyms", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "IncludeSynonyms", "", "", "",


        "InvariantDecimalString", "Invariant Decimal String", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "",
        "InvariantDecimalString", "", "", "",


        "Jar", "Jar", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Jar", "", "", "",


        "JavaTrustStorePassword", "Java Trust Store Password", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "JavaTrustStorePassword", "", "", "",


        "JavaTrustStorePath", "Java Trust Store Path", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "JavaTrustStorePath", "", "", "",


        "JavaTrustStoreProvider", "Java Trust Store Provider", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "JavaTrustStoreProvider", "", "", "",


        "JavaTrustStoreType", "Java Trust Store Type", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "JavaTrustStoreType", "", "", "",


        "JdbcDriverClassName", "Jdbc Driver Class Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "JdbcDriverClassName", "", "", "",


        "JdbcURL", "Jdbc URL", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JdbcURL", "", "", "",


        "LogPrefix", "Log Prefix", "String", "", "", "", "false", "Logging", "false", "", "20", "30", "", "", "", "LogPrefix", "", "", "",


        "MaxBinarySize", "Max Binary Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxBinarySize", "", "", "",


        "MaxKeyColumnSize", "Max Key Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxKeyColumnSize", "", "", "",


        "MaxPrecision", "Max Precision", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxPrecision", "", "",
        "",


        "MaxThreads", "Max Threads", "String", "2", "", "", "false", "", "false", "", "", "", "", "", "", "MaxThreads", "", "", "",


        "MetadataBidiFormatStr", "Metadata Bidi Format Str", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "MetadataBidiFormatStr", "", "", "",


        "MetadataSources", "Metadata Sources", "String", "ALL", "ALL,User", "", "false", "", "false", "", "", "", "", "", "",
        "MetadataSources", "", "", "",


        "MinimumDateTime", "Minimum Date Time", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "MinimumDateTime", "", "", "",


        "OAuthEncryptKey", "OAuth Encrypt Key", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "60", "10", "", "", "",
        "OAuthEncryptKey", "",
        "", "",


        "OdaDriverClass", "Oda Driver Class", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaDriverClass", "",
        "", "",


        "OdaJndiName", "Oda Jndi Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaJndiName", "", "",
        "",


        "OdaPassword", "Oda Password", "String", "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "OdaPassword", "", "",
        "",


        "OdaPropertyConfigId", "Oda Property Config Id", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "OdaPropertyConfigId", "", "", "",


        "OdaURL", "Oda URL", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaURL", "", "", "",


        "OdaUser", "Oda User", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaUser", "", "", "",


        "OEMKey", "OEM Key", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "OEMKey", "", "", "",


        "PlatformSSLValidatorMode", "Platform SSL Validator Mode", "String", "ChainAndHostname", "ChainAndHostname,ChainOnly,None", "", "false", "", "false", "", "", "", "", "", "",
        "PlatformSSLValidatorMode", "", "", "",


        "PLI", "PLI", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "PLI", "", "", "",


        "PreferredDateFormats", "Preferred Date Formats", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "PreferredDateFormats", "", "", "",


        "PreferredTimeFormats", "Preferred Time Formats", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "PreferredTimeFormats", "", "", "",


        "PreloadDataLocation", "Preload Data Location", "String", "", "", "", "false", "", "false", "", "", "", "", "", "FILESELECTOR",
        "PreloadDataLocation", "", "", "",


        "Prompt", "Prompt", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Prompt", "", "", "",


        "ProviderPermissions", "Provider Permissions", "String", "All", "", "", "false", "", "false", "", "", "", "", "", "",
        "ProviderPermissions", "",
        "", "",


        "PWD", "PWD", "String", "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "PWD", "", "", "",


        "Query", "Query", "String", "", "", "", "false", "Spark", "false", "", "2", "51", "", "", "", "Query", "", "", "",


        "QueryCache", "Query Cache", "String", "", "", "", "false", "Caching", "false", "", "57", "40", "", "", "", "QueryCache", "", "",
        "",


        "QueryEngineMode", "Query Engine Mode", "String", "CaseInsensitive", "CaseInsensitive,CaseSensitive", "", "false", "", "false", "", "", "", "", "", "",
        "QueryEngineMode", "", "", "",


        "RefreshMetadataOnSchemaDiscovery", "Refresh Metadata On Schema Discovery", "boolean", "False", "", "", "false", "", "false", "",
        "", "", "", "", "",
        "RefreshMetadataOnSchemaDiscovery", "", "", "",


        "RemarksReporting", "Remarks Reporting", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "RemarksReporting", "", "", "",


        "ReplaceInvalidDatesWithNull", "Replace Invalid Dates With Null", "boolean", "False", "", "", "false", "", "false", "", "", "",
        "", "", "",
        "ReplaceInvalidDatesWithNull", "", "", "",


        "ReplaceInvalidValuesWithNull", "Replace Invalid Values With Null", "boolean", "False", "", "", "false", "", "false", "",
        "", "", "", "", "",
        "ReplaceInvalidValuesWithNull", "", "", "",


        "ReplicateIgnoreDeletedErrors", "Replicate Ignore Deleted Errors", "boolean", "False", "", "", "false", "Caching", "false",
        "", "58", "40", "", "", "", "ReplicateIgnoreDeletedErrors", "", "", "",


        "ReplicateInterval", "Replicate Interval", "String", "", "", "", "false", "Caching", "false", "", "59", "40", "", "", "",
        "ReplicateInterval", "", "", "",


        "ReplicateStartDate", "Replicate Start Date", "String", "", "", "", "false", "Caching", "false", "", "60", "40", "", "", "",
        "ReplicateStartDate", "", "", "",


        "ReportMetadataExceptions", "Report Metadata Exceptions", "String", "None", "None,Fatal,All", "", "false", "", "false", "", "", "", "", "", "",
        "ReportMetadataExceptions", "", "", "",


        "ReturnCatalog", "Return Catalog", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "ReturnCatalog", "", "", "",


        "ReturnSchema", "Return Schema", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "ReturnSchema", "", "", "",


        "ReturnViewsAsTables", "Return Views As Tables", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "ReturnViewsAsTables", "", "", "",


        "RowSetBuffer", "Row Set Buffer", "String", "Memory", "Memory,Disk", "", "false", "", "false", "", "", "", "", "", "",
        "RowSetBuffer", "", "", "",


        "SchemaCacheDuration", "Schema Cache Duration", "String", "3600", "", "", "false", "", "false", "", "", "", "", "", "",
        "SchemaCacheDuration",
        "", "", "",


        "SelectMethod", "Select Method", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "SelectMethod", "", "", "",


        "Serialization.Format", "Serialization.Format", "String", "", "", "", "false", "Spark", "false", "", "4", "51", "", "", "",
        "Serialization.Format",
        "", "", "",


        "SetBigStringTryClob", "Set Big String Try Clob", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "SetBigStringTryClob", "", "", "",


        "SQLDBMSName", "SQLDBMS Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "SQLDBMSName", "", "", "",


        "SSLCert", "SSL Cert", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "MULTILINE", "SSLCert", "", "", "",


        "SSLEnabledProtocols", "SSL Enabled Protocols", "String", "16320", "", "", "false", "", "false", "", "",
        "99", "", "", "",
        "SSLEnabledProtocols", "", "", "",


        "SupportAccessLinkedMode", "Support Access Linked Mode", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "",
        "",
        "SupportAccessLinkedMode", "", "", "",


        "SupportColumnAlias", "Support Column Alias", "boolean", "True", "", "", "false", "", "false", "", "",
        "99", "", "", "",
        "SupportColumnAlias", "", "", "",

        "SupportEnhancedSQL", "Support Enhanced SQL", "boolean", "true", "",
        "", "false",
        "", "false", "", "", "99", "", "", "",
        "SupportEnhancedSQL", "", "", "",


        "SupportNativeDataType", "Support Native Data Type", "boolean", "False", "", "", "false", "", "false", "", "", "", "",
        "", "",
        "SupportNativeDataType", "", "", "",


        "SupportsCatalogsInTableDefinitions", "Supports Catalogs In Table Definitions", "boolean", "False", "", "", "false", "", "false", "",
        "", "", "", "", "",
        "SupportsCatalogsInTableDefinitions", "", "", "",


        "SupportsSchemasInTableDefinitions", "Supports Schemas In Table Definitions", "boolean", "False", "", "", "false", "", "false", "",
        "", "", "", "", "", "SupportsSchemasInTableDefinitions", "", "", "",

        "TestPooledConnection", "Test Pooled Connection", "boolean", "False", "", "", "false", "", "false", "",
        "", "99", "", "", "",
        "TestPooledConnection", "", "", "",


        "ThrowsKeyNotFound", "Throws Key Not Found", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "",
        "ThrowsKeyNotFound", "", "", "",


        "TimeStringFormat", "Time String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "TimeStringFormat", "", "", "",


        "TransactionAsBatch", "Transaction As Batch", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "",
        "TransactionAsBatch", "",
        "", "",


        "UID", "UID", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UID", "", "", "",


        "URL", "URL", "String", "", "", "", "false", "Authentication", "false", "", "2", "1", "", "", "", "URL", "", "", "",


        "UseCacheInAccessLinkedMode", "Use Cache In Access Linked Mode", "String", "", "", "", "false", "", "false", "", "", "", "",
        "", "",
        "UseCacheInAccessLinkedMode", "", "", "",


        "UseColumnLabelAsColumnName", "Use Column Label As Column Name", "boolean", "false", "", "", "false", "", "false", "",
        "", "", "", "", "",
        "UseColumnLabelAsColumnName",
        "", "", "",


        "UseInternalSecurityAPI", "Use Internal Security API", "boolean", "", "", "", "false", "", "false", "", "", "", "", "",
        "",
        "UseInternalSecurityAPI",
        "", "", "",


        "UsePlatformSSLValidator", "Use Platform SSL Validator", "boolean", "", "", "", "false", "", "false", "", "", "", "", "",
        "",
        "UsePlatformSSLValidator", "", "", "",


        "UserId", "User Id", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserId", "", "", "",


        "Username", "Username", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Username", "", "", "",


        "UserViewsSchemaName", "User Views Schema Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "",
        "UserViewsSchemaName", "", "", "",


        "ValidateStoredProcedureParameters", "Validate Stored Procedure Parameters", "boolean", "True", "", "", "false", "", "false", "",
        "", "", "", "", "",
        "ValidateStoredProcedureParameters", "", "", "",


        "Version", "Version", "String", "4", "", "", "false", "", "false", "",
        "", "99", "", "", "", "Version", "", "", "",


        "WebServerTimeout", "Web Server Timeout", "int", "120", "", "", "false", "OAuth", "false", "", "", "", "", "", "", "WebServerTimeout", "", "", "" };

    // Hands back the cached array. The records fall into two alphabetical runs. The first run,
    // from AggregationsSupported to Views, carries "true" in slot 8 and mostly has help text in
    // slot 5. The second run, starting at AllowNormalizeBitAsBool, carries "false" in slot 8 and
    // "" in slot 5. Slot 12 holds a condition string such as "AuthScheme=LDAP" for properties tied
    // to one scheme, and slot 9 holds markers such as "PASSWORD" or "SENSITIVE" for secret values.
    return properties;
  }
}
