/*
 * Runs a shell command over a channel and watches the output for configured prompts. open requests
 * an optional pseudo-terminal and a shell, then waits for the prompt. readResponse writes the
 * command and moves state from 0 to 2 to 3 while waiting for the prompt again. Channel data passes
 * through the optional filter into onInput, which appends it to the matcher, answers password and
 * passphrase prompts, or else sets the prompt-matched flag. In async mode onIdle drives
 * readResponse, and the outcome is reported to the session instead of thrown.
 */
package PelleRa;

class ExpectScript 
	extends ShellCommand
{
	/**
	 * Prompts and responses default to empty. An empty prompt never matches, so its response is
	 * never sent.
	 */
	private byte[] passwordPrompt = EMPTY_BYTES;
	private byte[] passwordResponse = EMPTY_BYTES;
	private byte[] passphrasePrompt = EMPTY_BYTES;
	private byte[] passphraseResponse = EMPTY_BYTES;

	/**
	 * Prompt waiting happens only when promptBytes or promptText is non-empty; the same test
	 * guards open, readResponse and onInput.
	 */
	private byte[] promptBytes = EMPTY_BYTES;
	private String promptText = "";
	
	/**
	 * Collects received bytes through append, and prompt checks run on its getBytes result. It is
	 * cleared on reset and at the end of open.
	 */
	private ByteAccumulator matcher = new ByteAccumulator();
	private DataFilter filter = null;
	
	public ExpectScript( String command )
	{
		super( command );
	}

	public void setPasswordPrompt( byte[] prompt )
	{
		this.passwordPrompt = prompt;
	}

	public void setPasswordResponse( byte[] response )
	{
		this.passwordResponse = response;
	}

	public void setPassphrasePrompt( byte[] prompt )
	{
		this.passphrasePrompt = prompt;
	}

	public void setPassphraseResponse( byte[] response )
	{
		this.passphraseResponse = response;
	}

	public void setPromptBytes( byte[] prompt )
	{
		this.promptBytes = prompt;
	}

	public void setPromptText( String prompt )
	{
		this.promptText = prompt;
	}

	public byte[] getPasswordPrompt()
	{
		return this.passwordPrompt;
	}

	public byte[] getPasswordResponse()
	{
		return this.passwordResponse;
	}

	public byte[] getPassphrasePrompt()
	{
		return this.passphrasePrompt;
	}

	public byte[] getPassphraseResponse()
	{
		return this.passphraseResponse;
	}

	public byte[] getPromptBytes()
	{
		return this.promptBytes;
	}

	public String getPromptText()
	{
		return this.promptText;
	}
	
	public ByteAccumulator getMatcher() {
		return matcher;
	}

	public void setFilter( DataFilter filter )
	{
		this.filter = filter;
	}

	public DataFilter getFilter()
	{
		return this.filter;
	}

	@Override
	public void reset()
	{
		// Restores an 80-by-24 vt100 terminal with the pty enabled and empty modes, then clears
		// prompts, responses and the matcher before the base reset runs.
		setPtyEnabled( true );
		setTerminalType( "vt100" );
		setColumns( 80 );
		setRows( 24 );
		setPtyOption( false );
		setTerminalModes( EMPTY_BYTES );

		this.passwordPrompt = EMPTY_BYTES;
		this.passwordResponse = EMPTY_BYTES;
		this.passphrasePrompt = EMPTY_BYTES;
		this.passphraseResponse = EMPTY_BYTES;

		this.promptBytes = EMPTY_BYTES;
		this.promptText = "";

		this.matcher.clear();
		super.reset();
	}

	@Override
	public void open( ChannelConnection buffer )
	{
		super.open( buffer );
		
		if( isPtyEnabled() )
		{
			// Terminal modes are kept as bytes and passed to requestPty as text.
			buffer.requestPty( this, getTerminalType(), getColumns(), getRows(), getPtyOption(), TextUtils.fromBytes( getTerminalModes() ) );
		}

		buffer.sendRequest( (ChannelRequester) this, "shell",
				(String) null );
		if( ( this.promptBytes.length > 0 )
				|| ( ( this.promptText != null ) && ( this.promptText
						.length() > 0 ) ) )
		{
			// The loop ends only when onInput sets the match flag, so it keeps waiting until the
			// prompt arrives.
			while( !isPromptMatched() )
			{
				session
						.waitForEvents();
			}
		}
		// Clearing the flag and the matcher keeps the login prompt from satisfying the first
		// command's wait. State 0 makes the next readResponse send the command.
		setPromptMatched( false );
		getMatcher().clear();
		state = 0;
	}

	@Override
	public void copyFrom( CommandBase term )
	{
		this.passwordPrompt = ( (ExpectScript) term ).passwordPrompt;
		this.passwordResponse = ( (ExpectScript) term ).passwordResponse;
		this.passphrasePrompt = ( (ExpectScript) term ).passphrasePrompt;
		this.passphraseResponse = ( (ExpectScript) term ).passphraseResponse;

		this.promptBytes = ( (ExpectScript) term ).promptBytes;
		this.promptText = ( (ExpectScript) term ).promptText;

		// The matcher and filter are shared by reference with the source object, not duplicated.
		this.matcher = ( (ExpectScript) term ).matcher;
		this.filter = ( (ExpectScript) term ).filter;

		super.copyFrom( term );
	}

	@Override
	public void onIdle()
	{
		if( asyncMode )
			readResponse();
	}

	public String readResponse()
			throws ServiceException
	{
		byte[] command;
		// In sync mode the loop repeats until state 3 is handled; in async mode it runs one step
		// per call. Example: a sync call with command "ls" takes two passes. The first pass writes
		// the command and moves to state 2. The second waits for the prompt, moves to 3, resets to
		// 0 and breaks.
		do
		{
			try
			{
				switch( state )
				{
				case 0:
					if( !( TextUtils.isEmpty( 
							getCommand() ) ) )
					{
						if( this.asyncMode )
							this.resultId = session.createResultId();
						command = TextUtils.toBytes( getCommand() );

						writeData( command, 0, command.length );
						state = 2;
					}
					else if( !this.asyncMode )
					{
						// An empty command finishes at once in sync mode; in async mode state
						// stays 0 and nothing is sent.
						state = 3;
					}
					break;
				case 2:
					if( ( this.promptBytes.length > 0 )
							|| ( ( this.promptText != null ) && ( this.promptText
									.length() > 0 ) ) )
					{
						// In async mode this waits for a single batch of events and leaves state
						// at 2 if the prompt has not matched yet.
						do
							session.waitForEvents();
						while( !this.asyncMode && !isPromptMatched() );
						if( isPromptMatched() )
							state = 3;
					}
					else
					{
						state = 3;
					}
					break;
				}
			}
			catch( Exception e )
			{
				// Any exception is wrapped as a ServiceException, reported under the current
				// result id, and ends the command through state 3.
				if( e instanceof ServiceException )
					this.failure = ( (ServiceException) e );
				else {
					this.failure = new ServiceException( e );
				}

				this.session.reportError( this.resultId, this.failure.getCode(), this.failure.getMessage() );

				this.state = 3;
			}
			if( this.state == 3 )
			{
				if( this.asyncMode )
				{
					// Without a failure, completion is reported with code 0 and an empty message;
					// the output is then cleared for the next command.
					int error = this.failure != null ? this.failure.getCode() : 0;
					String errorMessage = this.failure != null ? this.failure.getMessage() : "";

					this.session.reportCompletion( this.resultId, error, errorMessage, getOutput() );

					setOutput( "" );
				}

				this.state = 0;

				break;
			}
		}

		while( !this.asyncMode );
		// Sync callers get the recorded failure thrown. Otherwise the result id is returned, and
		// only state 0 in async mode assigns it.
		if( ( !this.asyncMode ) && ( this.failure != null ) )
		{
			throw this.failure;
		}
		return this.resultId;
	}

	@Override
	public void sendBytes( byte[] bytes )
	{
		if( this.session != null )
		{
			// Extended data of type 1 arrives here and goes to the session as error output under
			// the current result id.
			this.session.reportErrorOutput( this.resultId, this, bytes );
		}
	}

	// Answers password and passphrase prompts, otherwise checks for the shell prompt.
	@Override
	public void onInput( byte[] bytes )
	{
		// The base handling runs first. A password prompt is checked before a passphrase prompt,
		// and when either one is answered the prompt-matched flag is left unchanged.
		super.onInput( bytes );
		if( ( this.promptBytes.length > 0 )
				|| ( ( this.promptText != null ) && ( this.promptText
						.length() > 0 ) ) )
		{
			this.matcher.append( bytes );
			
			if( matchesPrompt( this.matcher.getBytes(), this.passwordPrompt ) )
			{
				sendInput( appendNewline( this.passwordResponse ) );
			}
			else if( matchesPrompt( this.matcher.getBytes(), this.passphrasePrompt ) )
			{
				sendInput( appendNewline( this.passphraseResponse ) );
			}
			else 
			{
				setPromptMatched( matchesPrompt( this.matcher.getBytes(), this.promptBytes ) || matchesPattern( this.matcher.getBytes(), this.promptText ) );
			}

			this.matcher.mark( bytes );
		}
	}

	@Override
	public void onChannelData( PacketBuffer input )
	{
		byte[] bytes = input.readBytes();
		if( this.filter != null )
		{
			// When a filter is set, it rewrites the bytes before prompt matching sees them.
			bytes = this.filter.apply( bytes );
		}
		onInput( bytes );
	}

	@Override
	public void onExtendedData( PacketBuffer input )
	{
		int dataType = input.readInt();
		if( dataType == 1 )
		{
			byte[] bytes = input.readBytes();
			if( this.filter != null )
			{
				bytes = this.filter.apply( bytes );
			}
			sendBytes( bytes );
		}
		else
		{
			// Any other extended data type is reported as error 304, and its payload is never
			// read.
			this.session.reportError( this.resultId, 304, "Unexpected channel extended data type: "
					+ dataType + "." );
		}
	}

	/**
	 * Adds getNewline() unless the text already ends with it, so a response stored with its
	 * newline is not doubled.
	 */
	private byte[] appendNewline( byte[] bytes ) {
		String str = TextUtils.fromBytes( bytes );
		if( !str.endsWith( getNewline() ) )
		{
			str = str + getNewline();
		}
		return TextUtils.toBytes( str );
	}

	private boolean matchesPrompt( byte[] data, byte[] promptBytes )
	{
		// An empty prompt never matches, which keeps unset password and passphrase prompts inert.
		if( promptBytes.length <= 0 )
		{
			return false;
		}
		boolean result = ByteAccumulator.endsWith( data, promptBytes );

		// Retry without trailing spaces.
		if( !( result ) )
		{
			// Trailing space bytes are trimmed and the check is repeated. Example: data "login:  "
			// fails against prompt "login:", but trimming two spaces leaves "login:", which
			// matches. Data with no trailing spaces, or made only of spaces, is not retried.
			int len = data.length;
			while( ( len > 0 ) && ( data[( len - 1 )] == 32 ) )
			{
				len--;
			}
			if( ( len > 0 ) && ( len < data.length ) )
			{
				byte[] buff = new byte[len];
				System.arraycopy( data, 0, buff, 0, len );
				result = ByteAccumulator.endsWith( buff, promptBytes );
			}
		}
		return result;
	}

	private boolean matchesPattern( byte[] data, String pattern ) {
		if( pattern != null )
		{
			if( pattern.length() > 0 )
			{
				// The pattern is compiled on every call with option 2 and tested against the text
				// decoded from all the given bytes.
				TextPattern compiler = new TextPattern( pattern, 2 );

				return compiler.matches(
						TextUtils.fromBytes( data ) );
			}
		}

		return false;
	}
}
