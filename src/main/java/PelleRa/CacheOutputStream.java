/*
 * Tees every write into a primary output stream and a cache stream, skipping either one once it is
 * null. When ignoreWriteErrors is true, which is the default, a failed cache write is logged
 * through the context logger and swallowed, so the primary stream keeps receiving data; primary
 * stream failures always propagate. close ends both streams, while closeCache ends only the cache
 * so later writes reach the output alone.
 */
package PelleRa;

import java.io.IOException;
import java.io.OutputStream;

class CacheOutputStream extends OutputStream
{
	private ConnectionContext context = null;
	public boolean ignoreWriteErrors = true;
	private OutputStream out = null;
	private CacheStream cache = null;

	public CacheOutputStream(OutputStream out, CacheStream cache, ConnectionContext
		context) throws IOException
	{
		this.out = out;
		this.cache = cache;
		this.context = context;
	}

	@Override
	public void close() throws IOException
	{
		if (out != null)
		{
			out.close();
			// Nulling the field makes a repeated close, and any later write or flush, skip this
			// stream.
			out = null;
		}

		if (this.cache != null)
		{
			this.cache.close();
			this.cache = null;
		}
	}

	public void closeCache() throws IOException
	{
		if (this.cache != null)
		{
			this.cache.close();
			this.cache = null;
		}
	}

	public CacheStream getCache()
	{
		return cache;
	}

	@Override
	public void flush() throws IOException
	{
		if (out != null)
		{
			out.flush();
		}

		if (this.cache != null)
		{
			this.cache.flush();
		}
	}

	/**
	 * Only the whole-array and single-byte writes are overridden, so OutputStream's
	 * offset-and-length write falls back to the single-byte write for each byte.
	 */
	@Override
	public void write(byte[] bytes) throws IOException
	{
		if (out != null)
		{
			out.write(bytes);
		}

		if (this.cache != null)
		{
			if (!this.ignoreWriteErrors)
			{
				this.cache.write(bytes);
			}
			else
			{
				try
				{
					this.cache.write(bytes);
				}
				catch (Exception e)
				{
					context.logger.error("Could not write to cache stream.", e);
				}
			}
		}
	}

	@Override
	public void write(int b) throws IOException
	{
		if (out != null)
		{
			out.write(b);
		}

		if (this.cache != null)
		{
			if (!this.ignoreWriteErrors)
			{
				this.cache.write(b);
			}
			else
			{
				try
				{
					this.cache.write(b);
				}
				catch (Exception e)
				{
					context.logger.error("Could not write to cache stream.", e);
				}
			}
		}
	}
}
