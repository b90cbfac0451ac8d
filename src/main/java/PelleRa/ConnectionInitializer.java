package PelleRa;

import java.sql.Driver;
import java.util.Properties;

/**
 * Hands a new connection the driver that made it, the Properties it was given and its URL.
 */
public interface ConnectionInitializer {
	void initialize(Driver driver, Properties info) throws Exception;

	/**
	 * The URL is handed over apart from the driver and the Properties.
	 */
	void setUrl(String url);
}
