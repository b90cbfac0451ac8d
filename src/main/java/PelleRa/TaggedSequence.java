/*
 * DER SEQUENCE (tag 48) holding a required INTEGER followed by optional integers tagged 128 and
 * 129. Encoding writes the items into a separate buffer and then wraps it with the sequence tag,
 * so the length is known. Decoding reads each item, in that fixed order, only if the next tag
 * matches, and leaves absent optional items null.
 */
package PelleRa;

class TaggedSequence extends ContentNode
{
  IntegerNode requiredItem = new IntegerNode();
  IntegerNode tag128Item;
  IntegerNode tag129Item;

  public TaggedSequence()
  {
    tag = 48;
  }

  @Override
  public void encode(DerOutput stream) throws ServiceException {
    DerOutput dos = new DerOutput();
    requiredItem.encode(dos);
    if (tag128Item != null) {
      tag128Item.setTag(128);
      tag128Item.encode(dos);
    }
    if (tag129Item != null) {
      tag129Item.setTag(129);
      tag129Item.encode(dos);
    }
    dos.wrap(tag);
    stream.write(dos.toByteArray());
  }

  @Override
  protected int decode(byte[] buffer, int index) {
    if ((hasMore(buffer, index)) && (peekTag(buffer, index) == 2)) {
      index = requiredItem.parse(buffer, index);
    }
    if ((hasMore(buffer, index)) && (peekTag(buffer, index) == 128)) {
      tag128Item = new IntegerNode();
      tag128Item.setTag(128);
      index = tag128Item.parse(buffer, index);
    }
    if ((hasMore(buffer, index)) && (peekTag(buffer, index) == 129)) {
      tag129Item = new IntegerNode();
      tag129Item.setTag(129);
      index = tag129Item.parse(buffer, index);
    }
    return finish(buffer, index);
  }
}
