package PelleRa;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

class JavaLogWriter extends LogWriter
{
	private Logger logger;

	public JavaLogWriter(String serverId, String logUrl, Vector formatters)
	{
		super(serverId, logUrl, formatters);

		// The prefix is stripped by length alone, so logUrl is expected to begin with it.
		String loggerName = logUrl.substring("JAVALOG://".length());
		if (loggerName.length() == 0)
		{
			loggerName = "CData";
		}

		logger = Logger.getLogger(loggerName);
	}

	@Override
	protected void writeLine(int level, String msg, boolean sensitive) throws Exception
	{
		Level javaLevel = toLevel(level);
		// Records carry driver as the source class and this writer's source name as the source
		// method.
		logger.logp(javaLevel, "driver", this.getSourceName(), msg);
	}

	@Override
	protected void onOpen() throws Exception
	{
	}

	@Override
	protected void onClose() throws Exception
	{
	}

	private Level toLevel(int level)
	{
		Level l = Level.OFF;
		switch (level)
		{
		case 0:
			l = Level.WARNING;
			break;
		case 1:
			l = Level.INFO;
			break;
		case 2:
			l = Level.CONFIG;
			break;
		case 3:
			l = Level.FINE;
			break;
		case 4:
			l = Level.FINER;
			break;
		case 5:
			l = Level.FINEST;
			break;
		}

		return(l);
	}
}
