package PelleRa;

/**
 * Keeps each user's refresh token, with a lock around its refresh.
 */
public interface TokenStore {
	boolean isAvailable(String user) throws Exception;

	String readToken(String user) throws Exception;

	void writeToken(String user, String refreshToken) throws Exception;

	/**
	 * The lock for user is held until releaseLock, so a refresh's read and write see no other
	 * refresh.
	 */
	void acquireLock(String user, int timeout) throws Exception;

	void releaseLock(String user) throws Exception;
}
