package PelleRa;

/**
 * Another name for the frame helpers in DataTypeUtil.
 */
public class ProtocolCodec extends DataTypeUtil {
}
