/*
 * Holds four byte queues that clearAll empties together.
 */
package PelleRa;

public class ClearableCacheGroup implements Cloneable
{
	private ByteQueue primaryCache = new ByteQueue();
	private ByteQueue secondaryCache = new ByteQueue();
	private ByteQueue tertiaryCache = new ByteQueue();
	private ByteQueue indexCache = new ByteQueue();

	
	public ClearableCacheGroup()
	{
	}

	/**
	 * Clears all of the data from the internal caches.
	 */
	public void clearAll()
	{
		primaryCache.clear();
		secondaryCache.clear();
		tertiaryCache.clear();
		indexCache.clear();
	}
	
	/**
	 * Object.clone makes a shallow copy, so the clone shares the same four queues, and clearAll on
	 * either object empties both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
