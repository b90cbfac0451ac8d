package PelleRa;

class CompositeCodec extends ContentNode
{
	IntegerNode first = new IntegerNode();
	ContentNode second = new ContentNode();
	
	public CompositeCodec()
	{
		super();
		// Sets tag 48, and the second element is encoded without its own tag.
		this.tag = 48;
		second.setTagged(false);
	}

	@Override
	public void encode(DataStream coder) throws ServiceException
	{
		// Both children are encoded into a separate stream first, then written as this node's
		// content under its tag.
		DataStream stream = new DataStream();
		first.encode(stream);
		second.encode(stream);
		stream.flush();
		coder.writeBytes(stream.toByteArray(), tag);
	}

	@Override
	protected int decode(byte[] packet, int offset)
	{
		// First, decode the leading integer.
		offset = first.decodeFrom(packet, offset);
		// Each stage runs only after the one before it has finished decoding, so a partial packet
		// returns an offset where decoding can resume.
		if(first.complete)
		{
			offset = second.decodeFrom(packet, offset);
			if(second.complete)
			{
				second.finishDecode();
				offset = decodeContent(packet, offset);
			}
		}
		return offset;
	}
}
