/*
 * Callback contract for receiving a slice of a char array.
 */
package PelleRa;

public interface CharWriter {
	void write(char block[],int offset,int length)throws Exception;
}
