/*
 * Turns a raw response into a mapped response, and may throw.
 */
package PelleRa;

public interface ResponseMapper {
    public MappedResponse map(RawResponse res) throws Exception;
}
