package PelleRa;

/**
 * Writes big-endian fields into a growing buffer.
 */
class ByteWriter extends PacketBuffer {
}
