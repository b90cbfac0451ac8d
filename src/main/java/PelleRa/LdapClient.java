package PelleRa;

import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * The LDAP bind that checks the user before the server is asked, through the JDK's JNDI. The user
 * is looked up as the default LDAP user (anonymously when none is set), then bound with its own
 * password.
 */
public class LdapClient {
    private final ConnectionSettings settings;
    private String url;
    private InitialDirContext context;

    public LdapClient(ConnectionSettings settings) {
        this.settings = settings;
    }

    public void connect(String host, int port) throws Exception {
        this.url = "ldap://" + host + ":" + port;
        // The search binds as the default LDAP user. With none set, environment adds no
        // credentials, so the bind is anonymous.
        this.context = new InitialDirContext(environment(settings.defaultLdapUser, settings.ldapPassword));
    }

    /**
     * The DN of the first entry under the base that the filter (e.g. "uid=name") matches, looked
     * up on the context that connect opened, which is closed after.
     */
    public String findUserDn(String baseDn, String filter) throws Exception {
        // The context is closed whatever happens, so connect must run again before another search.
        try {
            SearchControls controls = new SearchControls();
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            // No attributes are asked for, because only the entry's DN is needed.
            controls.setReturningAttributes(new String[0]);
            // LDAP filter syntax needs parentheses, so a bare "uid=name" becomes "(uid=name)".
            NamingEnumeration<SearchResult> found = context.search(baseDn, filter.startsWith("(") ? filter : "(" + filter + ")", controls);
            if (!found.hasMore())
                throw Messages.dataSourceError("The LDAP user '{0}' was not found.", filter);
            // When several entries match, the first one the server returns wins.
            return found.next().getNameInNamespace();
        } finally {
            context.close();
        }
    }

    public void bind(String dn, String password) throws Exception {
        // A simple bind with an empty password is an unauthenticated bind that servers may accept,
        // so it is refused here.
        if (StringUtils.isEmpty(password))
            throw Messages.dataSourceError("The LDAP bind as '{0}' failed: no password was given.", dn);
        try {
            // A successful bind is the whole check, so the context is closed at once.
            new InitialDirContext(environment(dn, password)).close();
        } catch (NamingException e) {
            throw Messages.dataSourceError("The LDAP bind as '{0}' failed: {1}", dn, e.getMessage());
        }
    }

    private Hashtable<String, String> environment(String user, String password) {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        // Seconds become milliseconds, and a negative timeout becomes 0. A timeout of 15 gives
        // "15000".
        env.put("com.sun.jndi.ldap.connect.timeout", "" + Math.max(0, settings.timeout) * 1000);
        if (!StringUtils.isEmpty(user)) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
        }
        return env;
    }
}
