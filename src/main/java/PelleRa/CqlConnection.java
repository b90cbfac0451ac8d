/*
 * Runs one client session with a CQL server over a NetworkConnection. connect builds the
 * connection from ConnectionSettings and sends a startup message, retrying once with the server's
 * protocol version when the first is refused. It then authenticates if asked, optionally sends a
 * credentials message, runs ConnectionSetup and switches to the configured keyspace. Every request
 * then passes through sendRequest, which opens the link if needed, registers a ResponseReader
 * under the request's stream id, sends the frame and reads the reply while collecting server
 * warnings into a shared list that checkError reports. Stream ids come from a pool created in
 * connect and are released after each reply, so setConfig and connect must precede any other
 * request.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.List;

public final class CqlConnection implements CqlSession
{
    /**
     * Starts as the constructor's value; startup replaces it with the version the server accepted,
     * and every later request is built with it.
     */
    private byte protocolVersion;
    private ConnectionSettings config;
    private NetworkConnection connection;
    /**
     * Created in connect; each request takes an id here and returns it once the reply has been
     * read.
     */
    private StreamIdPool streamIds;
    private TraceLogger logger;
    /**
     * Receives the keyspace name that the USE statement in connect returns.
     */
    private TextHolder session;
    private ConnectionListener eventListener;
    private boolean connected;
    private String label;
    private ResponseDispatcher  responseHandler;
    /**
     * Holds the warnings of the most recent request only: sendRequest clears and refills the list,
     * and checkError appends them to the error text.
     */
    private ArrayList<String> warnings;  

    public CqlConnection(
        TraceLogger aLogger,
        byte protocolVersion,
        String label)
    {
    	this.warnings = new ArrayList<String>();
        this.protocolVersion = protocolVersion;
        this.session = new TextHolder();
        this.label = label;
        this.connected = false;
        this.logger = aLogger;
    }
    
    /**
     * Must be called before connect, because configureConnection, startup and authenticate read
     * their settings from this object.
     */
    public void setConfig(ConnectionSettings value)
    {
        this.config = value;
    }
    
    /**
     * Only takes effect if set before connect, which hands it to the NetworkConnection and to the
     * Kerberos authenticator.
     */
    public void setEventListener(ConnectionListener value)
    {
        this.eventListener = value;
    }

    public void connect()
            throws Exception
    {
        this.configureConnection();

        // A fresh pool is made on each connect; nextStreamId cannot work before this point.
        this.streamIds = new StreamIdPool();

        Response response = this.startup();

        this.checkError(response);
        // The server asks for authentication, and the reply to authenticate replaces response.
        if (response instanceof AuthenticateResponse) {
            response = this.authenticate(((AuthenticateResponse) response).getAuthenticator());

            this.checkError(response);
        }

        // With dryRun set, an additional CredentialsRequest follows a Ready or AuthSuccess reply.
        if (this.config.dryRun &&
                (response instanceof ReadyResponse ||
                        response instanceof AuthSuccessResponse)) {
            response = this.sendCredentials();

            this.checkError(response);
        }

        new ConnectionSetup(this).run();

        // Use the database.
        if (!StringUtils.isEmpty(this.config.database)) {
            // The database name is appended to USE as given, without quoting; the keyspace the
            // server reports back is stored in session.
            response = this.sendQueryWithValues(
                    "USE " + this.config.database, null, null);

            this.checkError(response);

            this.session.value = ((ResultMessage) response).getKeyspace();
        }

        // Releases whichever response came last: the USE result if a database is set, otherwise
        // the startup, authentication or credentials reply.
        response.release();

        // Set only after every step succeeded; an exception anywhere leaves the flag false.
        this.connected = true;
    }

    /**
     * Needs connect to have run, since connection is created there; the stream id pool and session
     * are left as they are.
     */
    public void disconnect()
            throws Exception
    {
        if (this.connection.isOpen())
            this.connection.close();

        this.connected = false;
    }

    public boolean isConnected()
    {
        return this.connected;
    }

    /**
     * Starts at the first page, with no paging state.
     */
    public ResultMessage query(String command, QueryValues values)
            throws Exception
    {
        return this.query(command, null, values);
    }

    public ResultMessage prepare(String command)
            throws Exception
    {
        Request request;
        Response response;

        request = new PrepareRequest(
                this.protocolVersion,
                this.nextStreamId(),
                this.getConfig().consistencyLevel,
                command);

        response = this.sendRequest(request);
        // The id is released before the error check, so an error reply still returns it to the
        // pool.
        this.releaseStreamId(response.getHeader().getStreamId());

        this.checkError(response);

        if (response instanceof ResultMessage)
            return (ResultMessage) response;

        else {
            this.log(0, "Unknown response.");
            throw Messages.dataSourceError("Unknown response.");
        }
    }

    /**
     * Executes a prepared statement with bound values, using the same release, error check and
     * type test as prepare.
     */
    public ResultMessage send(PreparedQuery message, ParameterList values)
            throws Exception
    {
        Request request;
        Response response;

        request = new ExecuteMessage(
                this.protocolVersion,
                this.nextStreamId(),
                this.getConfig().consistencyLevel,
                message,
                values);

        response = this.sendRequest(request);
        this.releaseStreamId(response.getHeader().getStreamId());

        this.checkError(response);

        if (response instanceof ResultMessage)
            return (ResultMessage) response;

        else {
            this.log(0, "Unknown response.");
            throw Messages.dataSourceError("Unknown response.");
        }
    }

    /**
     * Pass the paging state from an earlier result to fetch the next page; only the first page,
     * with a null state, is logged.
     */
    public ResultMessage query(String command, byte[] pagingState, QueryValues values)
            throws Exception
    {
        Response response;

        response = this.sendQueryWithValues(command, pagingState, values);
        this.checkError(response);

        if (response instanceof ResultMessage)
            return (ResultMessage) response;

        else {
            this.log(0, "Unknown response.");
            throw Messages.dataSourceError("Unknown response.");
        }
    }

    /**
     * Unlike query, this performs no error check and no result type test; the caller gets the raw
     * response, which may be an ErrorResponse.
     */
    public Response sendQuery(String command)
            throws Exception
    {
        Response response;

        if (this.logger != null)
            this.log(2, StringUtils.format(
                    "CQL query: [{0}].",
                    new String[] { command }));

        response = this.sendRequest(
                    new ExecuteMessage(this.protocolVersion,
                            nextStreamId(),
                            this.getConfig().consistencyLevel,
                            command,
                            this.getConfig().pageSize,
                            null));

        // Release the stream Id.
        this.releaseStreamId(response.getHeader().getStreamId());

        return response;
    }

    /**
     * Logs each query on its own line when a logger exists, sends all of them with their values in
     * one BatchRequest and throws on an error reply.
     */
    public Response batch(
    	List<String> batchQueries, 
    	List<QueryValues> batchQueryValues)
        throws Exception
    {
        Response response;

        if (this.logger != null)
        {
            StringBuilder builder = new StringBuilder();
            for (String query : batchQueries)
            {
                builder.append(query);
                builder.append(StringUtils.LINE_SEPARATOR);
            }

            this.log(2, StringUtils.format(
                    "CQL batch queries: [{0}].",
                    new String[] { builder.toString() }));
        }

        response = this.sendRequest(
                    new BatchRequest(this.protocolVersion,
                            nextStreamId(),
                            this.getConfig().consistencyLevel,
                            batchQueries,
                            batchQueryValues));

        // Release the stream Id.
        this.releaseStreamId(response.getHeader().getStreamId());

        this.checkError(response);

        return response;
    }

    public ConnectionSettings getConfig()
    {
        return this.config;
    }

    public byte getProtocolVersion()
    {
        return this.protocolVersion;
    }

    private short nextStreamId()
            throws Exception
    {
        int streamId = -1;

        // Throws rather than waits when no id is free; ids go back to the pool only through
        // releaseStreamId.
        if (this.streamIds.isExhausted())
            throw Messages.dataSourceError(
                    "The stream Id reached the maximum value.");

        streamId = this.streamIds.acquire();
        // Narrowed to short, the type releaseStreamId takes and the response header supplies.
        return (short) streamId;
    }

    private void releaseStreamId(short streamId)
    {
        this.streamIds.release(streamId);
    }

    /**
     * Only configures a new NetworkConnection from config and the event listener; the link is
     * opened later, in startup or sendRequest.
     */
    private void configureConnection()
    {
        this.connection = new NetworkConnection(
                this.config.host,
                this.config.port, 
                this.config.useSsh);

        if (this.config.useSsh)
        {
            this.connection.setSshHost(this.config.sshServer);
            this.connection.setSshPort(this.config.sshPort);
            this.connection.setSshUser(this.config.sshUser);

            // A password is used when no SSH auth mode is set or the mode is Password; a client
            // key is used only when the mode is PUBLIC_KEY and a certificate is given.
            if (StringUtils.isEmpty(this.config.sshAuthMode) ||
            		StringUtils.equalsIgnoreCase("Password", this.config.sshAuthMode))
                this.connection.setSshPassword(this.config.sshPassword);

            this.connection.setSshKnownHosts(this.config.sshServerFingerprint);
            // A verbosity of 5 or more turns on SSH packet logging.
            if (this.config.verbosity >= 5)
                this.connection.addOption("LogSSHPackets=true");

            if (!StringUtils.isEmpty(this.config.sshClientCert) &&
            		StringUtils.equalsIgnoreCase("PUBLIC_KEY", this.config.sshAuthMode))
                this.connection.setSshKey(
                    this.config.sshClientCertType, this.config.sshClientCert,
                    this.config.sshClientCertPassword, this.config.sshClientCertSubject);

            if (!StringUtils.isEmpty(this.config.sshAuthMode))
                this.connection.setSshAuthMethod(this.config.sshAuthMode);
        }

        if (this.eventListener != null)
            this.connection.setListener(this.eventListener);

        // System proxy detection takes priority, so explicit firewall settings are ignored while
        // firewallAutoDetect is set.
        if (this.config.firewallAutoDetect)
            this.connection.setUseSystemProxy(true);

        else if (!StringUtils.isEmpty(this.config.firewallServer)) {
            this.connection.setProxyHost(this.config.firewallServer);
            this.connection.setProxyPort(this.config.firewallPort);

            if (!StringUtils.isEmpty(this.config.firewallUser)) {
                this.connection.setProxyUser(this.config.firewallUser);
                this.connection.setProxyPassword(this.config.firewallPassword);
            }

            // Firewall types: 0 none, 1 tunnel, 2 socks4, 3 socks5.
            String type = this.config.firewallType;
            // firewallType must be non-null whenever firewallServer is set; a name other than the
            // four listed leaves the firewall type unset.
            if (type.equalsIgnoreCase("none"))
                this.connection.setFirewallType(0);
            else if (type.equalsIgnoreCase("tunnel"))
                this.connection.setFirewallType(1);
            else if (type.equalsIgnoreCase("socks4"))
                this.connection.setFirewallType(2);
            else if (type.equalsIgnoreCase("socks5"))
                this.connection.setFirewallType(3);
        }

        if (!this.config.useSsh)
            this.connection.addOption("ReduceMemoryAllocation=true");

        if (this.config.useSsl) {
            if (!StringUtils.isEmpty(this.config.sslClientCert))
                this.connection.setKeyStore(this.config.sslClientCertType, this.config.sslClientCert,
                        this.config.sslClientCertPassword, this.config.sslClientCertSubject);

            this.connection.setSslProtocol(this.config.sslEnabledProtocols);
            this.connection.setServerCert(this.config.sslServerCert);

            // With SSL on, TLS runs in IMPLICIT mode, and the client certificate and cipher list
            // are set only when configured.
            this.connection.setSslMode("IMPLICIT");

            if (!StringUtils.isEmpty(this.config.sslCiphers))
                this.connection.setSslCiphers(this.config.sslCiphers);
        }

        else
            this.connection.setSslMode("NONE");

        this.connection.setName(this.label);
        this.connection.setLogger(this.logger);
        this.connection.setTimeout(this.config.timeout);

        // Response processor
        this.responseHandler = new ResponseDispatcher();
        // The dispatcher hands each incoming reply to the ResponseReader that sendRequest
        // registered for its stream id.
        this.connection.setResponseHandler(this.responseHandler);
    }

    private Response startup()
            throws Exception
    {
        Response response = null;
        byte protocolVersion = this.protocolVersion;

        // Open connection
        if (!this.connection.isOpen()) {
            this.connection.open(true);

            // With SSH the tunnel opens first, and TLS starts inside it only when SSL is also
            // configured.
            if (this.config.useSsh && this.config.useSsl) {
                this.connection.openTunnel();
                this.connection.startTls();
            }
            else if (this.config.useSsh && !this.config.useSsl)
                this.connection.openTunnel();

            if (!this.connection.isOpen())
                throw Messages.dataSourceError("The connection is not open.");
        }

        response = this.sendRequest(new StartupRequest(protocolVersion, nextStreamId()));

        // Release the stream Id.
        this.releaseStreamId(response.getHeader().getStreamId());

        // If the protocol version is not supported,
        // the server will return error message.
        if ((response instanceof ErrorResponse) &&
                (((ErrorResponse) response).getCode() == 10)) {

            // Closing here makes sendRequest reopen the link, tunnel and TLS for the retry, using
            // the same steps as above.
            this.connection.close();

            // After the first attempt,
            // the server returns the supported protocol version,
            // just use it.
            byte supportedVersion = response.getHeader().getVersion();
            // For example, a request at version 5 refused with header version 4 is retried at 4,
            // and on success protocolVersion becomes 4.
            protocolVersion = supportedVersion;

            // Sends the startup message again with protocol version.
            response = this.sendRequest(
                    new StartupRequest(protocolVersion, nextStreamId()));

            // Release the stream Id.
            this.releaseStreamId(response.getHeader().getStreamId());
        }

        // An error other than code 10, or a second refusal, throws here; after that only Ready and
        // Authenticate replies are accepted.
        this.checkError(response);

        // Keep the accepted protocol version.
        if ((response instanceof ReadyResponse) ||
                (response instanceof AuthenticateResponse))
            this.protocolVersion = protocolVersion;

        else
            throw Messages.dataSourceError("Unknown response.");

        return response;
    }

    /**
     * Accepts only a Ready reply; an error reply throws with the server message, and anything else
     * throws as unknown.
     */
    private Response sendCredentials()
            throws Exception
    {
        Response response = null;

        response = this.sendRequest(
                new CredentialsRequest(
                this.protocolVersion,
                this.nextStreamId()));

        // Release the stream Id.
        this.releaseStreamId(response.getHeader().getStreamId());

        if (response instanceof ErrorResponse)
            throw Messages.dataSourceError(
                    "The CQL error message is '{0}'.",
                    ((ErrorResponse) response).getMessage());

        else if (response instanceof ReadyResponse) { }

        else
            throw Messages.dataSourceError("Unknown response.");

        return response;
    }

    private Response authenticate(String authenticator) throws Exception
    {
        Response response = null;
        byte[] authenticationToken = null;

        // Only basic, dse, kerberos and ldap, compared case-insensitively, send a request, so any
        // other authScheme leaves response null for the code below that reads it; basic and dse
        // send the encoded username and password in a single AuthResponseRequest.
        if (StringUtils.equalsIgnoreCase(this.config.authScheme, "basic") ||
        		StringUtils.equalsIgnoreCase(this.config.authScheme, "dse")) {
            authenticationToken = new CredentialsEncoder().encode(new String[] {
                    this.config.username, this.config.password
            });

            response = sendRequest(new AuthResponseRequest(
                    this.protocolVersion,
                    authenticationToken,
                    this.nextStreamId()));
        }
        else if (StringUtils.equalsIgnoreCase(this.config.authScheme, "kerberos"))
        {
        	// Each round sends the next token; a reply that is not a challenge ends the loop, and
        	// otherwise the challenge produces the next token until the authenticator reports
        	// completion.
        	KerberosAuthenticator token =	new KerberosAuthenticator(this.eventListener);
            token.setRequestMutualAuth(false);

        	do {
        		response = sendRequest(new AuthResponseRequest(
                        this.protocolVersion,
                        token.nextToken(),
                        this.nextStreamId() ));

                if (!(response instanceof AuthChallengeResponse))
                    break;

                token.processChallenge(((AuthChallengeResponse) response).getToken());
        	}
        	while (!token.isComplete());
        }
        else if (StringUtils.equalsIgnoreCase(this.config.authScheme, "ldap")) {
        	// The user's DN is looked up under searchBase with searchFilter followed by the
        	// username, then bound with the password, before the server receives the encoded
        	// username and password.
        	LdapClient lap = new LdapClient(this.config);

        	lap.connect(this.config.ldapServer, this.config.ldapPort);

        	lap.bind(lap.findUserDn(this.config.searchBase,
        			this.config.searchFilter + this.config.username), this.config.password);

        	authenticationToken = new CredentialsEncoder().encode(new String[] {
                    this.config.username, this.config.password
            });

        	response = sendRequest(new AuthResponseRequest(
        			this.protocolVersion,
        			authenticationToken,
        			this.nextStreamId() ));
        }

        // Release the stream Id.
        releaseStreamId(response.getHeader().getStreamId());

        // Success requires AuthSuccessResponse; a final Kerberos reply that is neither a challenge
        // nor a success also ends up in these checks.
        if (response instanceof ErrorResponse)
            throw Messages.dataSourceError(
                    "The CQL error message is '{0}'.",
                    ((ErrorResponse) response).getMessage());

        else if (response instanceof AuthSuccessResponse) { }

        else
            throw Messages.dataSourceError("Unknown response.");

        return response;
    }

    private Response sendQueryWithValues(
        String command,
        byte[] pagingState,
        QueryValues values)
            throws Exception
    {
        Response response;
        ExecuteMessage request;

        if ((null == pagingState) && (this.logger != null))
            this.log(2, StringUtils.format(
                    "CQL query: [{0}].",
                    new String[] { command }));

        request = new ExecuteMessage(this.protocolVersion,
                nextStreamId(),
                this.getConfig().consistencyLevel,
                command,
                this.getConfig().pageSize,
                pagingState);

        // Values are bound only when present and non-empty, as names, types and values.
        if (values != null) {
            if (values.size() > 0)
                request.setValues(values.getNames(), values.getTypes(), values.getValues());
        }

        // Send query
        response = this.sendRequest(request);

        // Release the stream Id.
        this.releaseStreamId(response.getHeader().getStreamId());

        return response;
    }

    private Response sendRequest(Request request)
            throws Exception
    {
        byte[] buff;
        ResponseReader response;

        // Open connection
        if (!this.connection.isOpen()) {
            // Reopens a closed link on demand, as after the version retry in startup.
            this.connection.open(true);

            if (this.config.useSsh) {
                this.connection.openTunnel();

                if (this.config.useSsl)
                    this.connection.startTls();
            }

            if (!this.connection.isOpen())
                throw Messages.dataSourceError("The connection is not open.");
        }

        // Request and get the response.
        FrameWriter message = new FrameWriter();
        request.write(message);

        buff = request.encode(message);

        response = new ResponseReader(this.config.timeout, this);
        // Registration comes before send so that a fast reply already finds its reader; the key is
        // the stream id as decimal text.
        this.responseHandler.register("" + request.getStreamId(), response);

        this.connection.send(buff);

        Response result = null;
        // Clearing here drops the previous request's warnings, so checkError reports only those
        // that came with this reply.
        this.warnings.clear();
        result = DataTypeUtil.readMessage(response, warnings);

        for (String warning : warnings)
            this.log(1, warning);

        // Unregistering after the read leaves the id free for the caller to release to the pool.
        this.responseHandler.unregister("" + request.getStreamId());

        return result;
    }

    /**
     * Non-error responses pass; an error is logged at level 0 and thrown with the server message
     * followed by this request's warnings joined with ';', so message X with warnings a and b
     * becomes 'X. a;b'.
     */
    private void checkError(Response response)
            throws Exception
    {
        if (response instanceof ErrorResponse) {
            if (this.logger != null)
                this.log(0,
                    Messages.formatMessage(
                    "The CQL error message is '{0}'.",
                    new Object[]{((ErrorResponse) response).getMessage()}));

            StringBuilder builder = new StringBuilder();

            for (String warning: this.warnings) {
                if (builder.length() > 0)
                    builder.append(";");

                builder.append(warning);
            }

            if (builder.length() > 0)
            {
                String message = StringUtils.format(
                    "{0}. {1}",
                    new String[] { ((ErrorResponse) response).getMessage(),
                        builder.toString()});

                throw Messages.dataSourceError(
                        "The CQL error message is '{0}'.", message);
            }

            throw Messages.dataSourceError("The CQL error message is '{0}'.",
                    ((ErrorResponse) response).getMessage());
        }
    }

    /**
     * Does nothing without a logger; messages are logged under LogCategory.SRCE.
     */
    public void log(int logType, String message)
    {
    	if (this.logger != null)
            this.logger.log(logType, LogCategory.SRCE, message);
    }

    /**
     * Requires connect to have run, since connection is created there.
     */
    @Override
    public boolean isOpen()
    {
        return this.connection.isOpen();
    }
}
