/*
 * Encodes a list of ContentInfo items into a temporary stream, wraps it with tag 48 and appends
 * the bytes.
 */
package PelleRa;

class ContentInfoList extends ListContainer {
	public ContentInfoList() {
		tag = 48;
	}
			
	@Override
	public void encode(DataStream stream) throws ServiceException
	{
		DataStream temp = new DataStream();
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i) instanceof ContentInfo)
			{
				((ContentInfo)items.get(i)).encode(temp);
			} else
				throw new ServiceException(222, "Type validation error in ContentInfos.");
		}
		
		temp.wrapWithTag(tag);
		stream.append(temp.toByteArray());
	}
			
	@Override
	protected ContentNode createItem() { return new ContentInfo(); }
			
}
