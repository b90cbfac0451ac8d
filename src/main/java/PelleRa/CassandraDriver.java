/*
 * Registers a JDBC driver for Cassandra with DriverManager when the class loads, recognises
 * several URL prefix forms, and turns a URL plus a Properties object into a CassandraConnection.
 * connect normalises property keys from both sources into one table, lets key-value pairs embedded
 * in the URL override values from Properties, fills in defaults from PropertyDefinitions found
 * through ProductRegistry, and hands the result to ConnectionManager before wrapping it in a
 * connection and running its initializer. getPropertyInfo describes the accepted properties,
 * either from registry definitions for product-prefixed URLs or from a fixed hand-written list
 * whose values come from the URL, then from Properties, then from literal defaults. The static
 * fields runtimeKey and urlPrefixes are the class's only fields.
 */
package PelleRa;

import cdata.jdbc.cassandra.CassandraConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The Driver class for the Cassandra JDBC Driver.
 */
public class CassandraDriver extends BaseDriver implements Driver {
	/**
	 * Shared reference to the registry's prefix array. The loops in acceptsURL, connect and
	 * getPropertyInfo all begin at index 1, so whatever is stored at index 0 is never matched as a
	 * URL prefix. Each entry is joined to a driver prefix with a colon, so an entry "p" makes URLs
	 * starting with "p:jdbc:cassandra:" acceptable.
	 */
	private static final String[] urlPrefixes = ProductRegistry.PREFIXES;
	/**
	 * Process-wide runtime key that any caller may set, since the field is public and static.
	 * connect copies it into the "rtk" connection property only when neither Properties nor the
	 * URL supplied a non-empty value. Null, the initial value, turns that fallback off.
	 */
	public static String runtimeKey;

	static {
		// Runs once, during class initialisation, so loading the class (for example through
		// Class.forName) is enough to make the driver visible to DriverManager.getConnection.
		try {
			DriverManager.registerDriver(new CassandraDriver());
		} catch (SQLException e) {
			// Wrapping the SQLException in ExceptionInInitializerError aborts class
			// initialisation, so the class cannot be used at all if registration fails, and later
			// attempts to use it fail with NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}
	
	/**
	 * Delegates to BaseDriver's constructor and lets its SQLException propagate; this class
	 * declares no instance fields to set up.
	 */
	public CassandraDriver() throws SQLException{
    	super();
    }

	/**
	 * Decides whether connect will handle the URL, using a case-insensitive prefix test. Null or
	 * empty URLs give false. The driver's own three-segment prefix is always accepted. The short
	 * "jdbc:cassandra:" form is accepted unless the prefix-only system property is "true". After
	 * that, each registry prefix from index 1 is tried in front of either form, and there the
	 * short form is accepted whatever that property says. Example: "JDBC:Cassandra:Server=h"
	 * lowercases to "jdbc:cassandra:server=h" and returns true when the property is unset.
	 */
	@Override
	public boolean acceptsURL(String url) throws SQLException {
		// Read on every call rather than cached, so a change to the system property applies to the
		// next URL checked. Any value other than a case-insensitive "true" parses as false, and so
		// does the "false" default.
		boolean useCDataOnly = Boolean.parseBoolean(ConfigUtil.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
		if (url != null && !url.isEmpty()) {
			// Lowercasing the local copy makes every comparison below case-insensitive; the prefix
			// constants are written in lower case to match it.
			url = url.toLowerCase();
			// The short form is tested only when the prefix-only flag is false; the three-segment
			// form needs no flag check.
			if (url.startsWith("jdbc:cdata:cassandra:") || (!useCDataOnly && url.startsWith("jdbc:cassandra:")))
				return true;
			// Starting at 1 matches the loops in connect and getPropertyInfo, so all three methods
			// agree on which registry prefixes count.
			for (int i=1; i < urlPrefixes.length; i++) {
				// Both driver forms are allowed after a registry prefix, independent of the
				// prefix-only flag. Example: with an entry "p", "p:jdbc:cassandra:Server=h"
				// returns true even when the flag is "true".
				if (url.startsWith(urlPrefixes[i] + ":" + "jdbc:cdata:cassandra:") || url.startsWith(urlPrefixes[i] + ":" + "jdbc:cassandra:"))
					return true;
			}
		}
		// Reached for null or empty input and for any URL that no prefix matched.
		return false;
	}

    /**
     * Builds a fresh list of generic property names on every call, all in lower case and without
     * spaces or underscores, so they compare equal to keys after connect's normalisation. connect
     * uses the list twice: it adds the names to the set passed to validateProperty, and it copies
     * any of these names found in Properties into the connection table with no default. Because a
     * new list is returned each time, a caller may change it without affecting other calls.
     */
    private static ArrayList<String> getConnectionPropertyNames(){
		ArrayList<String> list = new ArrayList<String>();

		list.add("allownormalizebitasbool");
		list.add("allowreadonlycolumnsinupdate");
		list.add("appendzerosuffixtodecimal");
		list.add("booleanasbit");
		list.add("booleancolumnsize");
		list.add("cachecommandtimeout");
		list.add("cachedbhaspoolingenabled");
		list.add("cacheoptions");
		list.add("cacheschema");
		list.add("cachestatusconnection");
		list.add("cachestatusprovider");
		list.add("cachetransactionsize");
		list.add("charset");
		list.add("checkpromptmode");
		list.add("class");
		list.add("clientculture");
		list.add("connecttimeout");
		list.add("contentbidiformatstr");
		list.add("convertdatetimetogmt");
		list.add("culture");
		list.add("customizeddefaultcatalogname");
		list.add("customizeddefaultschemaname");
		list.add("customizedlog");
		list.add("datamodel");
		list.add("datestringformat");
		list.add("datetimestringformat");
		list.add("dbtable");
		list.add("decimalroundingmode");
		list.add("defaultbinarysize");
		list.add("defaultcolumnsize");
		list.add("defaultdecimalprecision");
		list.add("defaultdecimalscale");
		list.add("defaultlongvarcharcolumnsize");
		list.add("defaulttimestampscale");
		list.add("disabletelemetry");
		list.add("driver");
		list.add("driverconfigonly");
		list.add("emptydatevalue");
		list.add("enabledscripttypes");
		list.add("enableexecspschemaonlyquery");
		list.add("enableloosecriteriaevaluation");
		list.add("enablemultipesyncs");
		list.add("enablepowerbicriteriamodifier");
		list.add("encalgo");
		list.add("enciv");
		list.add("enckey");
		list.add("enckeylen");
		list.add("excludeembeddedschemas");
		list.add("executestoredprocforschema");
		list.add("fetchsize");
		list.add("hideconnectionstringinlog");
		list.add("hidecustomerdatainexceptions");
		list.add("hideproperties");
		list.add("identifierquotestring");
		list.add("ignoretypeerrors");
		list.add("ignoretypes");
		list.add("includespresultcolumns");
		list.add("includesynonyms");
		list.add("invariantdecimalstring");
		list.add("jar");
		list.add("javatruststorepassword");
		list.add("javatruststorepath");
		list.add("javatruststoreprovider");
		list.add("javatruststoretype");
		list.add("jdbcdriverclassname");
		list.add("jdbcurl");
		list.add("logprefix");
		list.add("maxbinarysize");
		list.add("maxkeycolumnsize");
		list.add("maxprecision");
		list.add("maxthreads");
		list.add("metadatabidiformatstr");
		list.add("metadatasources");
		list.add("minimumdatetime");
		list.add("oauthencryptkey");
		list.add("odadriverclass");
		list.add("odajndiname");
		list.add("odapassword");
		list.add("odapropertyconfigid");
		list.add("odaurl");
		list.add("odauser");
		list.add("oemkey");
		list.add("platformsslvalidatormode");
		list.add("pli");
		list.add("preferreddateformats");
		list.add("preferredtimeformats");
		list.add("preloaddatalocation");
		list.add("prompt");
		list.add("providerpermissions");
		// Stored under this short form; connect does not map it to "password" or back, so the two
		// names stay separate keys.
		list.add("pwd");
		list.add("query");
		list.add("querycache");
		list.add("queryenginemode");
		list.add("refreshmetadataonschemadiscovery");
		list.add("remarksreporting");
		list.add("replaceinvaliddateswithnull");
		list.add("replaceinvalidvalueswithnull");
		list.add("replicateignoredeletederrors");
		list.add("replicateinterval");
		list.add("replicatestartdate");
		list.add("reportmetadataexceptions");
		list.add("returncatalog");
		list.add("returnschema");
		list.add("returnviewsastables");
		list.add("rowsetbuffer");
		list.add("schemacacheduration");
		list.add("selectmethod");
		// The dot survives normalisation, which removes only spaces and underscores, so a caller
		// has to write this key with the dot for it to match.
		list.add("serialization.format");
		list.add("setbigstringtryclob");
		list.add("sqldbmsname");
		list.add("sslcert");
		list.add("sslenabledprotocols");
		list.add("supportaccesslinkedmode");
		list.add("supportcolumnalias");
		list.add("supportenhancedsql");
		list.add("supportnativedatatype");
		list.add("supportscatalogsintabledefinitions");
		list.add("supportsschemasintabledefinitions");
		list.add("testpooledconnection");
		list.add("throwskeynotfound");
		list.add("timestringformat");
		list.add("transactionasbatch");
		list.add("uid");
		list.add("url");
		list.add("usecacheinaccesslinkedmode");
		list.add("usecolumnlabelascolumnname");
		list.add("useinternalsecurityapi");
		list.add("useplatformsslvalidator");
		list.add("userid");
		list.add("username");
		list.add("userviewsschemaname");
		list.add("validatestoredprocedureparameters");
		list.add("version");
		list.add("webservertimeout");

		// The list order only affects the order in which connect writes these names; lookups go
		// through the set and the Properties object.
		return list;
	}

	/**
	 * Returns null for URLs that acceptsURL rejects, as the JDBC contract expects of a driver that
	 * does not own a URL. Otherwise it works in stages: build the set of known names; split off
	 * the connection string after the matched prefix and find product definitions for
	 * registry-prefixed URLs; copy and default the Properties entries when the connection manager
	 * has no entry for that string; overlay the URL's own pairs; add the runtime key and the
	 * config-only flag; then create the settings, the connection and its initializer. Any
	 * exception in the final stage is converted through ConnectionStringUtil.toSQLException.
	 */
	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		
		// Set of names handed to validateProperty together with each normalised key. It lists the
		// Cassandra provider's own properties and is extended below with the generic names, so it
		// has to hold every key either source may use, in the same lower-case, space-free,
		// underscore-free form that normalisation produces.
		HashSet<String> knownProps = new HashSet<String>();
knownProps.add("aggregationssupported");
knownProps.add("allowfiltering");
knownProps.add("authscheme");
knownProps.add("autocache");
knownProps.add("batchsize");
knownProps.add("browsableschemas");
knownProps.add("cacheconnection");
knownProps.add("cachedriver");
knownProps.add("cachelocation");
knownProps.add("cachemetadata");
knownProps.add("cachetolerance");
knownProps.add("casesensitivity");
knownProps.add("connectionlifetime");
knownProps.add("connectonopen");
knownProps.add("consistencylevel");
knownProps.add("database");
knownProps.add("defaultldapuser");
knownProps.add("firewallautodetect");
knownProps.add("firewallpassword");
knownProps.add("firewallport");
knownProps.add("firewallserver");
knownProps.add("firewalltype");
knownProps.add("firewalluser");
knownProps.add("flattenarrays");
knownProps.add("flattenobjects");
knownProps.add("kerberoskdc");
knownProps.add("kerberoskeytabfile");
knownProps.add("kerberosrealm");
knownProps.add("kerberosservicekdc");
knownProps.add("kerberosservicerealm");
knownProps.add("kerberosspn");
knownProps.add("kerberosticketcache");
knownProps.add("kerberosuser");
knownProps.add("ldappassword");
knownProps.add("ldapport");
knownProps.add("ldapserver");
knownProps.add("location");
knownProps.add("logfile");
knownProps.add("logmodules");
knownProps.add("maxlogfilecount");
knownProps.add("maxlogfilesize");
knownProps.add("maxrows");
knownProps.add("nulltounset");
knownProps.add("offline");
knownProps.add("other");
knownProps.add("pagesize");
knownProps.add("password");
knownProps.add("poolidletimeout");
knownProps.add("poolmaxsize");
knownProps.add("poolminsize");
knownProps.add("poolwaittime");
knownProps.add("port");
knownProps.add("pseudocolumns");
knownProps.add("querypassthrough");
knownProps.add("readonly");
knownProps.add("rowscandepth");
// Listed so a runtime key given in Properties or in the URL passes through validateProperty like
// any other name; it is also the key that the static runtimeKey fallback writes.
knownProps.add("rtk");
knownProps.add("searchbase");
knownProps.add("searchfilter");
knownProps.add("server");
knownProps.add("sshauthmode");
knownProps.add("sshclientcert");
knownProps.add("sshclientcertpassword");
knownProps.add("sshclientcertsubject");
knownProps.add("sshclientcerttype");
knownProps.add("sshpassword");
knownProps.add("sshport");
knownProps.add("sshserver");
knownProps.add("sshserverfingerprint");
knownProps.add("sshuser");
knownProps.add("sslclientcert");
knownProps.add("sslclientcertpassword");
knownProps.add("sslclientcertsubject");
knownProps.add("sslclientcerttype");
knownProps.add("sslservercert");
knownProps.add("tables");
knownProps.add("timeout");
knownProps.add("useconnectionpooling");
knownProps.add("usejsonformat");
knownProps.add("user");
knownProps.add("userdefinedviews");
knownProps.add("usessh");
knownProps.add("usessl");
knownProps.add("varinttostring");
knownProps.add("verbosity");
knownProps.add("views");
// The same list object is kept in jdbcProps and iterated again after the definitions loop, so one
// call to the builder serves both uses.
ArrayList<String> jdbcProps = getConnectionPropertyNames();
for (String prop : jdbcProps) {
	// A set, so names that appear both in the list above and among the generic names are held
	// once.
	knownProps.add(prop);
}

		// Stays null for every URL form except the registry-prefixed ones, where it becomes the
		// definitions found for that prefix. Later code uses null to choose the generic "jdbc"
		// definitions and to skip copying raw Properties values.
		PropertyDefinitions match = null;

		// Set only for the config form; it decides whether "driverconfigonly" is forced to "true"
		// after the URL overlay.
		boolean configOnly = false;
		// Stays empty when the URL is exactly a bare prefix or matches no branch below, and the
		// manager lookup and the parser then receive an empty string.
		String connectionString = "";

		// Has to be tested before the general three-segment form, which is also a prefix of this
		// one and would otherwise leave "config:" at the start of the connection string. Example:
		// a URL ending in ":cassandra:config:Server=h" yields the connection string "Server=h" and
		// sets configOnly.
		if (url.toLowerCase().startsWith("jdbc:cdata:cassandra:config:")) {
			// The substring is taken from the original url, not the lowercased copy, so values
			// such as passwords keep their case; only the prefix comparison ignores case.
			connectionString = url.substring("jdbc:cdata:cassandra:config:".length());
			// The config form has no length check, so a URL that stops right after "config:" still
			// sets the flag, with an empty connection string.
			configOnly = true;
		} else if (url.toLowerCase().startsWith("jdbc:cdata:cassandra:") && url.length() > "jdbc:cdata:cassandra:".length()) {
			// The length test stops a bare prefix from producing an empty connection string here;
			// such a URL falls through to the registry loop instead.
			connectionString = url.substring("jdbc:cdata:cassandra:".length());
		} else if (url.toLowerCase().startsWith("jdbc:cassandra:") && url.length() > "jdbc:cassandra:".length()) {
			// Same rule for the short form: "jdbc:cassandra:Server=h" yields "Server=h", while a
			// bare "jdbc:cassandra:" goes on to the loop.
			connectionString = url.substring("jdbc:cassandra:".length());
		} else {
			// urlVal is lowercased for comparison, while substring offsets are applied to the
			// original url; the offsets line up because lowercasing these ASCII prefixes does not
			// change their length.
			String urlVal = url.toLowerCase();
			for (int i=1; i < urlPrefixes.length; i++) {
				String prefix = "jdbc:cassandra:";
				String prefix2 = "jdbc:cdata:cassandra:";
				// For each registry entry the short form is tried first, then the three-segment
				// form; at most one of them can match a given URL, since they differ right after
				// "jdbc:". Example: with an entry "p", "P:JDBC:Cassandra:Server=h" gives the
				// connection string "Server=h" and match set from ProductRegistry.find("p").
				if (urlVal.startsWith(urlPrefixes[i] + ":" + prefix)) {
					connectionString = url.substring((urlPrefixes[i] + ":" + prefix).length());
					// find receives the entry as stored in the array, not the lowercased URL text.
					match = ProductRegistry.find(urlPrefixes[i]);
					// The first matching registry entry wins; later entries are not examined.
					break;
				} else if (urlVal.startsWith(urlPrefixes[i] + ":" + prefix2)) {
					connectionString = url.substring((urlPrefixes[i] + ":" + prefix2).length());
					match = ProductRegistry.find(urlPrefixes[i]);
					break;
				}
			}
		}

		// Validation is on by default and switched off only by a literal, case-sensitive
		// "novalidation:" at the start of the connection string, which is removed before parsing.
		// Example: a URL ending in ":cassandra:novalidation:Foo=1" parses "Foo=1" and skips
		// validateProperty for both Properties keys and URL keys.
		boolean validateProperties = true;
		if (connectionString.startsWith("novalidation:")) {
			validateProperties = false;
			// The marker is removed here, before the manager lookup, so it never reaches the
			// parser or the manager.
			connectionString = connectionString.substring("novalidation:".length());
		}

		// Holds the normalised Properties entries with their values unchanged; it is the source
		// for putProperty and is later handed to the initializer.
		Properties props = new Properties();
		// The table the connection manager receives. Keys are lower case; values are strings,
		// except InputStream values and the CustomizedLog entry, which keep their original
		// objects.
		Hashtable<String, Object> connectionProps = new Hashtable<String, Object>();
		// Records every raw entry taken from Properties and from the URL, but none of the
		// defaults; it is passed to the manager as a separate argument next to connectionProps.
		Hashtable<String, Object> connectionPropsLog = new Hashtable<String, Object>();
		
		// When the manager already holds an entry for this connection string, the whole block is
		// skipped: props stays empty, no defaults are applied, and only the URL's own pairs reach
		// connectionProps. Properties passed on such a call therefore add nothing to the tables
		// built here.
		if (ConnectionManager.getInstance().find(connectionString) == null) {
				
			// initialize all properties first
			for (Object key : info.keySet()) {
				// Spaces are removed and the key is lower-cased; the cast assumes every key in
				// info is a String. Example: "Use SSL" becomes "usessl".
				String k = ((String)key).replace(" ", "").toLowerCase();
				// Keys starting with "_persist_" keep their underscores and skip validation; every
				// other key loses all its underscores, so "Use_SSL" also becomes "usessl".
				if (!k.startsWith("_persist_")) {
					k = k.replace("_", "");
	
					// The key is already lower case at this point; validateProperty receives the
					// set built above along with it.
					if (validateProperties) validateProperty(knownProps, k.toLowerCase());
				}
				// Stored under the normalised key, so two caller keys that normalise alike, such
				// as "User" and "USER", collapse into one entry, and the one iterated last wins;
				// Hashtable iteration order is not specified.
				props.put(k, info.get(key));
				// The log table gets the same normalised key and raw value, including InputStream
				// objects.
				connectionPropsLog.put(k, info.get(key));
				// Raw values go straight into connectionProps only for registry-prefixed URLs; for
				// other URLs they arrive later through putProperty, in the definitions loop or the
				// generic-name loop.
				if(match != null) {
					// putValue keeps InputStream values as streams and stores all others as their
					// toString form.
					putValue(connectionProps, k, props.get(k));
				}
			}
			// Without a product match, the generic "jdbc" definitions are used: the entries given
			// in info are applied, and of the others only the required ones, with their defaults.
			boolean validate = true;
			if (match == null) {
				match = ProductRegistry.find("jdbc");
				// With a product match, validate stays true and every definition is written, with
				// its default when props lacks it.
				validate = false;
			}
			
			if (match == null) {
				// Reached only when the registry has no definitions even for "jdbc"; the
				// SQLException is thrown before any connection is created.
				throw new SQLException("No property definitions found for product: jdbc");
			}
				
			// Each pass reads the current definition through get once hasNext has returned true:
			// column 0 is the property name and column 3 its default, the same columns
			// buildPropertyInfo reads for name and value.
			while(match.hasNext()) {
				// Uses the non-short-circuit &, so all three operands are evaluated, with the same
				// result as &&. For the generic definitions, an optional definition named X is
				// skipped when props has no "x"; with "x"="9" it is written as "9"; a required
				// definition absent from props is written with its column-3 default.
				if (!validate & !match.isRequired() & !props.containsKey(match.get(0).toLowerCase()))
						continue;
					
				// putProperty receives the lower-cased name as the lookup key, so it finds entries
				// normalised above. A Properties value takes priority over the default, and the
				// default is written only when props has no entry and the default is non-null.
				putProperty(connectionProps, match.get(0), props, match.get(0).toLowerCase(), match.get(3));
			}
			// Runs after the definitions loop, so for a name covered by both it writes the
			// Properties value again.
			for (String n : jdbcProps) {
				// The null default means a generic name absent from props is never added here.
				putProperty(connectionProps, n, props, n.toLowerCase(), null);
			}
		}
		
		// Everything in this block may throw; the catch converts any exception, including
		// unchecked ones from the parser or the casts, into an SQLException through
		// ConnectionStringUtil.
		try {
			// The normalised string is what gets parsed and what create receives as the connection
			// string.
			String connString = ConnectionStringUtil.normalize(connectionString);
			Hashtable<String, String> connStringProps = ConfigParser.parse(connString);
			
			// connection string props take precedence over regular props
			for (Enumeration<String> keys = connStringProps.keys(); keys.hasMoreElements(); ) {
				String key = keys.nextElement();
				// Values are trimmed, so "Server= h " is stored as "h".
				String value = connStringProps.get(key).trim();
	
				// Same normalisation as for Properties keys, so "Use SSL" and "Use_SSL" in the URL
				// both land on "usessl".
				String k = key.replace(" ", "").toLowerCase();
				if (!k.startsWith("_persist_")) {
					k = k.replace("_", "");
	
					// Validation of URL keys follows the same novalidation switch as for
					// Properties keys.
					if (validateProperties) validateProperty(knownProps, k.toLowerCase());
				}
	
				// Written after the Properties pass, so a URL value replaces any value or default
				// already stored under the same key. Example: Properties user=a and URL "User=b"
				// leave "user"="b". Values written here are always strings.
				connectionProps.put(k, value);
				connectionPropsLog.put(k, value);
			}
			
			// The static key applies only when runtimeKey is set and the merged table has no "rtk"
			// entry or an empty one; a non-empty value from Properties, the URL or a definition
			// default takes precedence.
			if (runtimeKey != null && (connectionProps.get("rtk") == null ||
					connectionProps.get("rtk").toString().isEmpty())) {
				// Stored as the same String object held by the static field.
				connectionProps.put("rtk", runtimeKey);
			}
				
			
			// Placed after the URL overlay, so for config URLs a DriverConfigOnly pair in the URL
			// cannot turn the flag off; the key is written lower-cased like every other key.
			if (configOnly)
				connectionProps.put("DriverConfigOnly".toLowerCase(), "true");
			
			// The manager builds the settings from the normalised connection string and both
			// tables. The result is cast to ConnectionSettings, so an object of another type
			// surfaces as an SQLException through the catch.
			ConnectionSettings cs = (ConnectionSettings)ConnectionManager.getInstance().create("JDBC Driver", connString, connectionProps, connectionPropsLog);
			// A new connection object is created on every call, around the settings returned by
			// the manager.
			CassandraConnection conn = new CassandraConnection(cs);
	
			// Initialisation happens before the connection is returned, so callers get a
			// connection already given this driver, the normalised Properties and the URL.
			ConnectionInitializer initializer = (ConnectionInitializer)ConnectionStringUtil.getInitializer(conn);
			// props here holds only normalised Properties entries, with no URL pairs or defaults,
			// and is empty when the manager block was skipped.
			initializer.initialize(this, props);
			// Receives the url exactly as the caller passed it, prefix and any "novalidation:" or
			// "config:" marker included.
			initializer.setUrl(url);
			
			return conn;
		} catch(Exception e) {
			// Any failure in the block, checked or not, leaves as an SQLException produced by
			// ConnectionStringUtil.
			throw ConnectionStringUtil.toSQLException(e);
		}
		
	}
	/**
	* Whether the driver is JDBC compliant.
	*
	* @return whether the driver is JDBC compliant
	*/
	@Override
	public boolean jdbcCompliant(){ return false; }
	
	/**
	 * Returns the major version of Cassandra JDBC Driver.
	 *
	 * @return the major version
	 */
	@Override
	public int getMajorVersion(){
		// Returned as a literal constant.
		return 26;
	}
	
	/**
	 * Return the minor version of Cassandra JDBC Driver.
	 *
	 * @return the minor version
	 */
	@Override
	public int getMinorVersion(){
		// Returned as a literal constant.
		return 0;
	}
	
	/**
	* Not supported; always throws UnsupportedOperationException.
	*/
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new java.lang.UnsupportedOperationException("Not supported yet."); }

	/**
	 * Reports connection properties for a URL as DriverPropertyInfo entries. Registry-prefixed
	 * URLs get their registry definitions directly. For the driver's own prefixes the connection
	 * string is parsed, and a fixed list of Cassandra properties is produced in a set order; each
	 * entry takes its value from the URL if the key appears there, otherwise from info under the
	 * lower-case name, otherwise from a literal default. URL keys that match none of the listed
	 * names are not reported.
	 */
	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		// A null info is replaced so the getProperty calls below need no null checks; only
		// getProperty is used on info, so the caller's object is not modified.
		if (info == null) {
			info = new Properties();
		}
		
		String connectionString = "";

		// There is no config: or novalidation: handling here; such markers stay at the start of
		// the connection string handed to the parser.
		if (url.toLowerCase().startsWith("jdbc:cdata:cassandra:") && url.length() > "jdbc:cdata:cassandra:".length()) {
			connectionString = url.substring("jdbc:cdata:cassandra:".length());
		} else if (url.toLowerCase().startsWith("jdbc:cassandra:") && url.length() > "jdbc:cassandra:".length()) {
			connectionString = url.substring("jdbc:cassandra:".length());
		} else {
			// Reached for bare prefixes and for URLs that match none of the driver's own forms.
			String urlVal = url.toLowerCase();
			// Starts at index 1, like acceptsURL and connect.
			for (int i=1; i < urlPrefixes.length; i++) {
				PropertyDefinitions defUrl;
				String prefix = "jdbc:cassandra:";
				String prefix2 = "jdbc:cdata:cassandra:";
				if (urlVal.startsWith(urlPrefixes[i] + ":" + prefix) || urlVal.startsWith(urlPrefixes[i] + ":" + prefix2)) {
					// Registry-prefixed URLs return at once with their definitions, so the URL's
					// key-value pairs and info are not consulted for them.
					defUrl =  ProductRegistry.find(urlPrefixes[i]);
					return buildPropertyInfo(defUrl);
				}
			}
		}
		
		// Starts empty, so a URL that matched no branch still yields the full list, filled from
		// info values and literal defaults.
		Hashtable<String, String> connectionParts = new Hashtable<String, String>();
		// Parsing happens only when the url literally starts with one of the two lower-case driver
		// prefixes; otherwise connectionParts stays empty.
		if (url != null && (url.startsWith("jdbc:cassandra:") || url.startsWith("jdbc:cdata:cassandra:"))) {
			try{
				// Normalised the same way as in connect before parsing, so both methods see the
				// same pairs for the same URL.
				connectionParts = ConfigParser.parse(ConnectionStringUtil.normalize(connectionString));
			}catch(Exception ex){
				// Parse failures leave as an SQLException produced by ConnectionStringUtil.
				throw ConnectionStringUtil.toSQLException(ex);
			}
		}
		
		// Maps each normalised key to an entry that keeps the URL's original key as its name, with
		// required false and description and choices null until a matching block below fills them
		// in. Underscores are kept here, unlike in connect.
		Hashtable<String,PropertyEntry> props = new Hashtable<String,PropertyEntry>();
		for (Enumeration<String> keys = connectionParts.keys(); keys.hasMoreElements(); ) {
			String contextKey = keys.nextElement();
			// Trimmed the same way as in connect, so the reported value matches what a connection
			// would use.
			String v = connectionParts.get(contextKey).trim();
			// URL keys have spaces removed and are lower-cased, so "Port" matches the lookup below.
			String k = contextKey.replace(" ", "").toLowerCase();
			
			props.put(k, new PropertyEntry(contextKey, v, false, null, null));
		}
		
		// Keeps insertion order, which is the order of the blocks below, so callers see properties
		// in that fixed order whatever the order in the URL.
		List<PropertyEntry> results = new ArrayList<PropertyEntry>();
		
		// name, value, key, description, choices and required are reused by every block; each
		// block sets all six before use, so nothing carries over from the block before.
		String name="";
		String value="";
		String key="";
		String description="";
		String[] choices = null;
		boolean required = false;

// Every block below follows one pattern. The value starts as info's entry under the lower-case
// key, or the literal default; key is the lower-cased display name; if the URL contained that key,
// the URL's entry is reused, keeping its value, with its name, description, required flag and
// choices replaced, otherwise a new entry is made. info.getProperty is case-sensitive, so an info
// key "AuthScheme" is not found here and "Basic" is used.
name="AuthScheme";
value = info.getProperty("authscheme", "Basic").toString();
description="The scheme used for authentication. Accepted entries are Basic, DSE, Kerberos, and LDAP.";
// Splitting on commas gives four choices here. A string without commas, including the empty
// string, splits to one element, and the test below turns that into null, so such a property is
// reported with no choice list.
choices = "Basic,DSE,Kerberos,LDAP".split(",");
required = false;
key = name.toLowerCase();
// If the URL held "Auth Scheme=Kerberos", the normalised key "authscheme" matches, the entry keeps
// "Kerberos" as its value and its name becomes "AuthScheme", so the URL value wins over both info
// and the default.
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Server";
// Empty default: when neither the URL nor info supplies a server, the entry reports an empty
// string, not null.
value = info.getProperty("server", "").toString();
description="The host name or IP address of the server hosting the Cassandra database.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Port";
// Defaults are strings, like every default here. No number parsing or range check happens in this
// method, so a URL value such as "abc" is reported as given.
value = info.getProperty("port", "9042").toString();
description="The port for the Cassandra database.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="LDAPServer";
value = info.getProperty("ldapserver", "").toString();
description="The host name or IP address of the LDAP server.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="User";
value = info.getProperty("user", "").toString();
description="Specifies the authenticating user's user ID.";
choices = "".split(",");
// One of the two entries marked required. The flag comes from this block even when the entry was
// taken from the URL, and the reported name gains a trailing space in the final loop.
required = true;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Password";
value = info.getProperty("password", "").toString();
description="Specifies the authenticating user's password.";
choices = "".split(",");
// Required like User, and likewise renamed with a trailing space in the final loop; the value is
// reported as supplied by the URL or info.
required = true;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="LDAPPort";
// The default "389" is returned as text, like the other port defaults.
value = info.getProperty("ldapport", "389").toString();
description="The port for the LDAP server.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Database";
value = info.getProperty("database", "").toString();
description="The name of the Cassandra keyspace.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="DefaultLDAPUser";
value = info.getProperty("defaultldapuser", "").toString();
description="The default LDAP user used to connect to and communicate with the server, it must be set if the LDAP server do not allow anonymous bind.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="LDAPPassword";
value = info.getProperty("ldappassword", "").toString();
description="The password of the default LDAP user. It must be set if the LDAP server do not allow anonymous bind.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SearchBase";
value = info.getProperty("searchbase", "").toString();
description="The search base for your LDAPServer, used to look up users.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SearchFilter";
// The default includes the equals sign; it comes from a Java literal, not from the parsed URL, so
// it is never split as a key-value pair.
value = info.getProperty("searchfilter", "uid=").toString();
description="The search filter for looking up usernames in LDAP. The default setting is (uid=), When using Active Directory set the filter to (sAMAccountName=).";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="UseSSL";
// Boolean defaults appear in mixed case across the blocks ("false", "False", "true", "True"); this
// method reports them verbatim and does not interpret them.
value = info.getProperty("usessl", "false").toString();
description="This field sets whether SSL is enabled.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="KerberosKDC";
value = info.getProperty("kerberoskdc", "").toString();
description="Identifies the Kerberos Key Distribution Center (KDC) service used to authenticate the user. (SPNEGO or Windows authentication only).";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="KerberosRealm";
value = info.getProperty("kerberosrealm", "").toString();
description="Identifies the Kerberos Realm used to authenticate the user.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="KerberosSPN";
value = info.getProperty("kerberosspn", "").toString();
description="Identifies the service principal name (SPN) for the Kerberos Domain Controller.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="KerberosUser";
value = info.getProperty("kerberosuser", "").toString();
description="Confirms the principal name for the Kerberos Domain Controller, which uses the format host/user@realm.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="KerberosKeytabFile";
value = info.getProperty("kerberoskeytabfile", "").toString();
description="Identifies the Keytab file containing your pairs of Kerberos principals and encrypted keys.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="KerberosServiceRealm";
value = info.getProperty("kerberosservicerealm", "").toString();
description="Identifies the service's Kerberos realm. (Cross-realm authentication only).";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="KerberosServiceKDC";
value = info.getProperty("kerberosservicekdc", "").toString();
description="Identifies the service's Kerberos Key Distribution Center (KDC).";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="KerberosTicketCache";
value = info.getProperty("kerberosticketcache", "").toString();
description="Specifies the full file path to an MIT Kerberos credential cache file.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSLClientCert";
value = info.getProperty("sslclientcert", "").toString();
description="Specifies the TLS/SSL client certificate store for SSL Client Authentication (2-way SSL). This property works in conjunction with other SSL-related properties to establish a secure connection.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSLClientCertType";
value = info.getProperty("sslclientcerttype", "USER").toString();
description="Specifies the type of key store containing the TLS/SSL client certificate for SSL Client Authentication. Choose from a variety of key store formats depending on your platform and certificate source.";
// Eighteen store types, and the default "USER" is one of them. Choices are not checked against the
// value, so a URL value outside the list is still reported.
choices = "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB,BCFKSFILE,BCFKSBLOB".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSLClientCertPassword";
value = info.getProperty("sslclientcertpassword", "").toString();
description="Specifes the password required to access the TLS/SSL client certificate store. Use this property if the selected certificate store type requires a password for access.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSLClientCertSubject";
// The default "*" is reported as a plain string; nothing here searches a certificate store.
value = info.getProperty("sslclientcertsubject", "*").toString();
description="Specifes the subject of the TLS/SSL client certificate to locate it in the certificate store.  Use a comma-separated list of distinguished name fields, such as CN=www.server.com, C=US. The wildcard * selects the first certificate in the store.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSLServerCert";
value = info.getProperty("sslservercert", "").toString();
description="Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHAuthMode";
// The default "Password" is one of the three choices.
value = info.getProperty("sshauthmode", "Password").toString();
description="The authentication method used when establishing an SSH Tunnel to the service.";
choices = "None,Password,Public_Key".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHClientCert";
value = info.getProperty("sshclientcert", "").toString();
description="A certificate to be used for authenticating the SSHUser.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHClientCertPassword";
value = info.getProperty("sshclientcertpassword", "").toString();
description="The password of the SSHClientCert key if it has one.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHClientCertSubject";
value = info.getProperty("sshclientcertsubject", "*").toString();
description="The subject of the SSH client certificate.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHClientCertType";
value = info.getProperty("sshclientcerttype", "PEMKEY_FILE").toString();
description="The type of SSHClientCert private key.";
// Twelve types, a different list from the one for SSLClientCertType; the default "PEMKEY_FILE" is
// among them.
choices = "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PPKFILE,PPKBLOB,XMLFILE,XMLBLOB".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHServer";
value = info.getProperty("sshserver", "").toString();
description="The SSH server.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHPort";
value = info.getProperty("sshport", "22").toString();
description="The SSH port.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHUser";
value = info.getProperty("sshuser", "").toString();
description="The SSH user.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHPassword";
value = info.getProperty("sshpassword", "").toString();
description="The SSH password.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="SSHServerFingerprint";
value = info.getProperty("sshserverfingerprint", "").toString();
description="The SSH server fingerprint.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="UseSSH";
value = info.getProperty("usessh", "false").toString();
description="Whether to tunnel the Cassandra connection over SSH. Use SSH.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="FirewallAutoDetect";
value = info.getProperty("firewallautodetect", "False").toString();
description="TBD.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="FirewallType";
value = info.getProperty("firewalltype", "NONE").toString();
description="Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
// Four choices, with the default "NONE" among them.
choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="FirewallServer";
value = info.getProperty("firewallserver", "").toString();
description="Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="FirewallPort";
// The default "0" is text; no port range is enforced here.
value = info.getProperty("firewallport", "0").toString();
description="Specifies the TCP port to be used for a proxy-based firewall.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="FirewallUser";
value = info.getProperty("firewalluser", "").toString();
description="Identifies the user ID of the account authenticating to a proxy-based firewall.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="FirewallPassword";
value = info.getProperty("firewallpassword", "").toString();
description="Specifies the password of the user account authenticating to a proxy-based firewall.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Logfile";
value = info.getProperty("logfile", "").toString();
description="Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Verbosity";
// The default "1" is reported as text; the range stated in the description is not checked here.
value = info.getProperty("verbosity", "1").toString();
description="Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="LogModules";
value = info.getProperty("logmodules", "").toString();
description="Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="MaxLogFileSize";
// The default "100MB" is returned as text; no unit conversion happens in this method.
value = info.getProperty("maxlogfilesize", "100MB").toString();
description="Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="MaxLogFileCount";
// The negative default is passed through as text; this method attaches no meaning to it.
value = info.getProperty("maxlogfilecount", "-1").toString();
description="Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Location";
// The default is a Windows-style path with an environment-variable token; nothing here expands the
// token or checks that the directory exists.
value = info.getProperty("location", "%APPDATA%\\ExampleVendor\\Cassandra Data Provider\\Schema").toString();
description="Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="BrowsableSchemas";
value = info.getProperty("browsableschemas", "").toString();
description="Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Tables";
value = info.getProperty("tables", "").toString();
description="Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Views";
value = info.getProperty("views", "").toString();
description="Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="AutoCache";
value = info.getProperty("autocache", "False").toString();
description="Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="CacheDriver";
value = info.getProperty("cachedriver", "").toString();
description="The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="CacheConnection";
value = info.getProperty("cacheconnection", "").toString();
description="Specifies the connection string for the specified cache database.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="CacheLocation";
value = info.getProperty("cachelocation", "%APPDATA%\\ExampleVendor\\Cassandra Data Provider").toString();
description="Specifies the path to the cache when caching to a file.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="CacheTolerance";
// The default "600" is text; its link to AutoCache is not checked here.
value = info.getProperty("cachetolerance", "600").toString();
description="Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Offline";
value = info.getProperty("offline", "False").toString();
description="Gets the data from the specified cache database instead of live Cassandra data.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="CacheMetadata";
value = info.getProperty("cachemetadata", "False").toString();
description="Determines whether the provider caches table metadata to a file-based cache database.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="AggregationsSupported";
value = info.getProperty("aggregationssupported", "true").toString();
description="Whether or not to support aggregations in the Cassandra server. Note that in queries to the provider, you must use single quotes to define strings.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="AllowFiltering";
value = info.getProperty("allowfiltering", "false").toString();
description="When true, slow-performing queries are processed on the server.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="BatchSize";
value = info.getProperty("batchsize", "0").toString();
description="Specifies the maximum number of rows included in each batch submitted during batch operations.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="CaseSensitivity";
value = info.getProperty("casesensitivity", "true").toString();
description="Enable case sensitivity to the CQL sending to the server, if set to True, the identifiers in the CQL will be enclosed in double quotation marks.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="ConnectionLifeTime";
value = info.getProperty("connectionlifetime", "0").toString();
description="Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="ConnectOnOpen";
value = info.getProperty("connectonopen", "False").toString();
description="Specifies whether the provider establishes a connection to Cassandra immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="ConsistencyLevel";
value = info.getProperty("consistencylevel", "ONE").toString();
description="The consistency level determines how many of the replicas of the data you are interacting with need to respond for the query to be considered a success.";
// Eleven consistency levels, with the default "ONE" among them.
choices = "ONE,TWO,THREE,QUORUM,ALL,LOCAL_QUORUM,EACH_QUORUM,SERIAL,LOCAL_SERIAL,LOCAL_ONE,ANY".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="FlattenArrays";
value = info.getProperty("flattenarrays", "").toString();
description="By default, nested arrays are returned as strings of JSON. The FlattenArrays property can be used to flatten the elements of nested arrays into columns of their own. Set FlattenArrays to the number of elements you want to return from nested arrays.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="FlattenObjects";
value = info.getProperty("flattenobjects", "false").toString();
description="Set FlattenObjects to true to flatten object properties into columns of their own. Otherwise, objects nested in arrays are returned as strings of JSON.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="MaxRows";
value = info.getProperty("maxrows", "-1").toString();
description="Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="NullToUnset";
value = info.getProperty("nulltounset", "false").toString();
description="Use unset instead of NULL in CQL query when performing INSERT operations.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Other";
value = info.getProperty("other", "").toString();
description="Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
// Callers see the display name "Pagesize" even when the URL wrote "PageSize", because a matched
// entry's name is overwritten; the lookup only needs the lower-cased "pagesize".
name="Pagesize";
value = info.getProperty("pagesize", "5000").toString();
description="Specifies the maximum number of records per page the provider returns when requesting data from Cassandra.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="PoolIdleTimeout";
value = info.getProperty("poolidletimeout", "60").toString();
description="Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="PoolMaxSize";
value = info.getProperty("poolmaxsize", "100").toString();
description="Specifies the maximum number of connections allowed in the connection pool.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="PoolMinSize";
value = info.getProperty("poolminsize", "1").toString();
description="Specifies the minimum number of connections to be maintained in the connection pool at all times.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="PoolWaitTime";
value = info.getProperty("poolwaittime", "60").toString();
description="Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="PseudoColumns";
value = info.getProperty("pseudocolumns", "").toString();
description="Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="QueryPassthrough";
value = info.getProperty("querypassthrough", "false").toString();
description="This option passes the query to the Cassandra server as is.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Readonly";
value = info.getProperty("readonly", "false").toString();
description="Toggles read-only access to Cassandra from the provider.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="RowScanDepth";
value = info.getProperty("rowscandepth", "100").toString();
description="The maximum number of rows to scan to look for the columns available in a table.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="RTK";
// The reported value comes only from the URL or info; unlike connect, this method does not consult
// the static runtimeKey.
value = info.getProperty("rtk", "").toString();
description="Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="Timeout";
value = info.getProperty("timeout", "60").toString();
description="Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="UseConnectionPooling";
value = info.getProperty("useconnectionpooling", "False").toString();
description="Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="UseJsonFormat";
value = info.getProperty("usejsonformat", "true").toString();
description="Whether to submit and return the JSON encoding for CQL data types.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
name="UserDefinedViews";
value = info.getProperty("userdefinedviews", "").toString();
description="Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}
// Last block. Any URL entry whose key none of the blocks handled is dropped at this point, since
// only results is converted below.
name="VarintToString";
value = info.getProperty("varinttostring", "True").toString();
description="Map Cassandra VARINT to String value.";
choices = "".split(",");
required = false;
key = name.toLowerCase();
if (props.containsKey(key)) {
	PropertyEntry p = props.get(key);
	p.description=description;p.name=name;p.required=required;p.choices=choices.length == 1 ? null : choices;
	results.add(p);
} else {
	PropertyEntry p = new PropertyEntry(name, value, required, description, choices.length == 1 ? null : choices);
	results.add(p);
}


		// Converts the entries to DriverPropertyInfo in results order.
		List<DriverPropertyInfo> matches = new ArrayList<DriverPropertyInfo>();
		for(int i = 0; i < results.size(); i++) {
			PropertyEntry p = results.get(i);
			String n = p.name;
			// "User" and "Password", compared without regard to case, get one trailing space
			// appended to the reported name, so a caller sees "User " and "Password "; no other
			// name is changed.
			if(n.equalsIgnoreCase("user"))
				n += " ";
			else if(n.equalsIgnoreCase("password"))
				n += " ";
			// Value, required flag, description and choices are passed through unchanged from the
			// entry.
			matches.add(createPropertyInfo(n, p.value, p.required, p.description, p.choices));
		}

		// Passing a zero-length array lets toArray allocate an array of the exact size.
		return matches.toArray(new DriverPropertyInfo[0]);
	}
	
	/**
	 * Mutable holder for one property, with public fields so the blocks above can overwrite name,
	 * description, required and choices on an entry first created from the URL. As a non-static
	 * inner class, each instance holds a reference to the enclosing driver.
	 */
	class PropertyEntry {
		public PropertyEntry(String name, String value, boolean required, String description, String[] choices){
			this.name = name;
			this.value = value;
			this.required = required;
			this.description = description;
			this.choices = choices;
		}
		
		public String name;
		public String value;
		public boolean required;
		public String description;
		/**
		 * Null when the property has no fixed set of values; the blocks above set it to null for
		 * single-element splits.
		 */
		public String[] choices;
	}

	/**
	 * Converts registry definitions into DriverPropertyInfo using fixed columns: 0 is the name, 3
	 * the value, 6 the required flag compared case-insensitively with "true", 5 the description
	 * and 4 a comma-separated option list. Options without a comma give null choices, so "A,B"
	 * yields two choices and "A" yields none.
	 */
	private DriverPropertyInfo[] buildPropertyInfo(PropertyDefinitions defs){
		List<DriverPropertyInfo> matches = new ArrayList<DriverPropertyInfo>();
		
		while(defs.hasNext()) {
			String options = defs.get(4);
			// get(6) is dereferenced with equalsIgnoreCase, so each definition is expected to
			// carry a non-null required column.
			matches.add(createPropertyInfo(defs.get(0), defs.get(3), defs.get(6).equalsIgnoreCase("true"), defs.get(5), options.indexOf(",") > -1 ? options.split(",") : null));
		}
		// The array is sized to the list, so toArray fills it without allocating another.
		return matches.toArray(new DriverPropertyInfo[matches.size()]);
	}
	
	/**
	 * Copies one property from values into connectionProps under the lower-case key k, choosing
	 * how to store it. For CustomizedLog, matched through ConfigUtil.equalsIgnoreCase, the raw
	 * object is copied only when present and no default is ever applied. InputStream values are
	 * stored as streams; any other present value is stored as its toString; an absent key gets
	 * defaultValue when it is non-null, otherwise nothing is written. Example: k "port", no "port"
	 * in values, default "9042" gives "9042"; with "port"="1" it gives "1".
	 */
	private static void putProperty(Hashtable<String, Object> connectionProps, String key, Properties values, String k, String defaultValue) {
		Object o = values.get(k);
		if (ConfigUtil.equalsIgnoreCase("CustomizedLog", k)) {
			// Presence is tested with containsKey, so a CustomizedLog entry is copied only when
			// the caller supplied one.
			if (values.containsKey(k))
				connectionProps.put(k, o);
		} else if (o instanceof InputStream) {
			// Tested before containsKey; an instanceof match already means the key is present, and
			// the stream object itself is stored.
			connectionProps.put(k, o);
		} else if (values.containsKey(k)) {
			// Present values other than streams are stored as strings, so connectionProps never
			// holds a Properties object of another type except for the CustomizedLog case.
			connectionProps.put(k, o.toString());
		} else if (defaultValue != null) {
			// Reached only when values has no entry for k; a null default leaves the key absent.
			connectionProps.put(k, defaultValue);
		}
	}
	
	/**
	 * Stores value as is when it is an InputStream and as its string form otherwise. connect uses
	 * it to copy Properties entries for registry-prefixed URLs, with no default applied; unlike
	 * putProperty, CustomizedLog gets no special treatment here.
	 */
	private static void putValue(Hashtable<String, Object> connectionProps, String key, Object value) {
		if (value instanceof InputStream) {
			connectionProps.put(key, value);
		} else {
			connectionProps.put(key, value.toString());
		}
	}
	
	/**
	 * Builds a DriverPropertyInfo with the value filled in after construction; a null value stays
	 * null, and null choices mean the property has no fixed set of values.
	 */
	private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
		DriverPropertyInfo info = new DriverPropertyInfo(name, null);
		info.value = value != null ? value.toString() : null;
		info.required = required;
		info.description = description;
		info.choices = choices;
		return info;
	}

}
