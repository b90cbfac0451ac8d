package PelleRa;

/**
 * The party that opened a channel: it is handed the channel's data and its extended (stderr) data,
 * each in the SSH wire form (extended data: a uint32 type, then a string).
 */
public interface ChannelRequester {
	/**
	 * Channel data arrives as one length-prefixed string.
	 */
	void onChannelData(PacketBuffer input);

	void onExtendedData(PacketBuffer input);
}
