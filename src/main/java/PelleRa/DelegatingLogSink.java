package PelleRa;

/**
 * A logger class that passes log events to an associated adaptee logger.
 */
public class DelegatingLogSink extends LogSink
{
	protected LogAdapter delegate;
	
	/**
	 * @param adaptee associated adaptee logger.
	 * @param name logger name.
	 */
	public DelegatingLogSink(LogAdapter adaptee, String name)
	{
		super(name);
		if (adaptee != null)
		{
			delegate = adaptee;
			// The sink starts at the adaptee's level, and with no adaptee it keeps the level the
			// superclass gave it.
			level = adaptee.getLevel();
		}
	}

	/**
	 * @param errorHandler the errorHandler to set
	 */
	public void setErrorHandler(LogErrorHandler errorHandler)
	{
		if (delegate != null)
			delegate.setErrorHandler(errorHandler);
	}

	/**
	 * @param vectorHandler the vectorHandler to set
	 */
	public void setEventHandler(LogEventHandler vectorHandler)
	{
		if (delegate != null)
			delegate.setEventHandler(vectorHandler);
	}
	
	/**
	 * Log an error message to the adaptee, if there is one.
	 * @param message error message to log.
	 */
	public void logError(String message)
	{
		if (delegate != null)
			delegate.logError(message);
	}

	/**
	 * Log an info-level message to the adaptee, if there is one.
	 * @param message message to log.
	 */
	public void logInfo(String message)
	{
		if (delegate != null)
			delegate.logInfo(message);
	}

	/**
	 * Log a warning message, and also to the adaptee if there is one.
	 * @param message warning message to log.
	 */
	@Override
	public void logWarning(String message)
	{
		// Warnings go to this sink itself and also to the adaptee.
		super.logWarning(message);
		if (delegate != null)
			delegate.logWarning(message);
	}

	/**
	 * Writes a message with the given level to the adaptee.
	 * @param message message to write.
	 */
	@Override
	protected void logWithLevel(int level, String message)
	{
		// There is no null check here, so callers have to confirm isDelegating() first.
		delegate.log(level, message);
	}
	
	/**
	 * @return true, if messages are delegated elsewhere.
	 */
	@Override
	protected boolean isDelegating()
	{
		return (delegate != null);
	}

	/**
	 * Applies the default output if the options have none.
	 * @param oldOptions options to start from.
	 * @return the resulting options object, with new defaults applied.
	 */
	@Override
	protected LogOptions applyDefaults(LogOptions oldOptions)
	{
		LogOptions options = super.applyDefaults(oldOptions);
	    
		// When the options name no output, the default output from ConfigUtil is filled in.
		if (options.getOutput() == null)
			options = options.withOutput(ConfigUtil.getDefaultOutput());

		return options;
	}
	
	/**
	 * Releases the adaptee's handle and clears the handlers. After this the sink no longer
	 * delegates and its level is 0.
	 */
	public void release()
	{
		if (delegate != null)
		{
			LogAdapter.releaseHandle(delegate.getHandle());
			delegate = null;
		}

		if (handlers != null)
			handlers.clear();
		
		handlers = null;
		level = 0;
	}
}
