// STUB (test host part, not driver code): open-source Cassandra has no Kerberos authenticator.
// This small one is loaded by the Cassandra server that scripts/cassandra-start.sh starts. It
// accepts the raw GSS (Kerberos 5) tokens of the driver's AuthScheme=Kerberos loop, checking them
// with the service key of the keytab named by -Dcassandra.kerberos.keytab (principal
// -Dcassandra.kerberos.principal), and logs the client in as the role named by its principal's
// first part. Any other first token is SASL PLAIN and goes to Cassandra's PasswordAuthenticator.
package stubs;

import java.net.InetAddress;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;
import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import org.apache.cassandra.auth.AuthenticatedUser;
import org.apache.cassandra.auth.PasswordAuthenticator;
import org.apache.cassandra.exceptions.AuthenticationException;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

public class KerberosPasswordAuthenticator extends PasswordAuthenticator {
	@Override
	public SaslNegotiator newSaslNegotiator(InetAddress client) {
		final SaslNegotiator plain = super.newSaslNegotiator(client);
		return new SaslNegotiator() {
			private GSSContext context;
			private boolean gss;

			public byte[] evaluateResponse(byte[] token) throws AuthenticationException {
				if (context == null && (token.length == 0 || token[0] != 0x60))
					return plain.evaluateResponse(token);
				gss = true;
				try {
					return Subject.doAs(login(), (PrivilegedExceptionAction<byte[]>) () -> {
						if (context == null)
							context = GSSManager.getInstance().createContext((GSSCredential) null);
						return context.acceptSecContext(token, 0, token.length);
					});
				} catch (Exception e) {
					throw new AuthenticationException("Kerberos authentication failed: " + e);
				}
			}

			public boolean isComplete() {
				return gss ? context.isEstablished() : plain.isComplete();
			}

			public AuthenticatedUser getAuthenticatedUser() throws AuthenticationException {
				if (!gss)
					return plain.getAuthenticatedUser();
				try {
					return new AuthenticatedUser(context.getSrcName().toString().split("[/@]")[0]);
				} catch (Exception e) {
					throw new AuthenticationException(e.toString());
				}
			}
		};
	}

	private static Subject login() throws Exception {
		final Map<String, String> options = new HashMap<>();
		options.put("useKeyTab", "true");
		options.put("keyTab", System.getProperty("cassandra.kerberos.keytab"));
		options.put("principal", System.getProperty("cassandra.kerberos.principal"));
		options.put("storeKey", "true");
		options.put("isInitiator", "false");
		options.put("doNotPrompt", "true");
		options.put("refreshKrb5Config", "true");
		LoginContext login = new LoginContext("", new Subject(), null, new Configuration() {
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				return new AppConfigurationEntry[] { new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
					AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
			}
		});
		login.login();
		return login.getSubject();
	}
}
