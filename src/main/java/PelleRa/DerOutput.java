package PelleRa;

/**
 * Another name for DataStream.
 */
public class DerOutput extends DataStream {
}
