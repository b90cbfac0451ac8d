/*
 * Callback contract: handle takes a ParsedQuery, finish takes nothing; both may throw.
 */
package PelleRa;

public interface ResultHandler
{
	void handle(ParsedQuery context) throws Exception;
	void finish() throws Exception;
}
