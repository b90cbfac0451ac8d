/*
 * Declares no members of its own and only extends Transport.
 */
package PelleRa;

interface CryptoCodec extends Transport {

}
