package PelleRa;

/**
 * An element of an ASN.1 structure that writes itself as DER; the base element writes nothing.
 */
public class ContentNode {
	public void encode(DataStream stream) throws ServiceException {
	}
}
