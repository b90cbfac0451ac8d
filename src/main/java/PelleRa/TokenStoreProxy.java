/*
 * Adapts any object to TokenStore by calling its readToken, writeToken, acquireLock and
 * releaseLock methods through reflection. The constructor registers those four methods in slots 0
 * to 3 with their parameter types, and each interface method invokes its slot, boxing the timeout
 * as an Integer. isAvailable returns true for every user without calling the target.
 */
package PelleRa;

public class TokenStoreProxy implements TokenStore
{
	private ReflectionProxy invoker = null;

	public TokenStoreProxy(Object proxy) throws Exception
	{
		if (proxy == null)
		{
			throw new IllegalArgumentException(Localizer.translate("ITokenStore implementation cannot return null token store"));
		}

		// Capacity 4 matches the four slots registered below.
		invoker = new ReflectionProxy(proxy, 4);
		invoker.register(0, "readToken", new Class[]{ReflectionProxy.STRING_CLASS});
		invoker.register(1, "writeToken", new Class[]{ReflectionProxy.STRING_CLASS, ReflectionProxy.STRING_CLASS});
		invoker.register(2, "acquireLock", new Class[]{ReflectionProxy.STRING_CLASS, ReflectionProxy.INT_CLASS});
		invoker.register(3, "releaseLock", new Class[]{ReflectionProxy.STRING_CLASS});
	}

	@Override
	public boolean isAvailable(String user) throws Exception
	{
		boolean valid = true;
		return(valid);
	}

	@Override
	public String readToken(String user) throws Exception
	{
		String refreshToken = "";
		// The result is cast to String, so the target's readToken must return a String or null.
		refreshToken = (String)invoker.invoke(0, new Object[]{user});
		return(refreshToken);
	}

	@Override
	public void writeToken(String user, String refreshToken) throws Exception
	{
		invoker.invoke(1, user, refreshToken);
	}

	@Override
	public void acquireLock(String user, int timeout) throws Exception
	{
		invoker.invoke(2, user, Integer.valueOf(timeout));
	}

	@Override
	public void releaseLock(String user) throws Exception
	{
		invoker.invoke(3, new Object[]{user});
	}
}
