/*
 * Circular history buffer for a back-reference decoder. Bytes arrive one at a time, as copies of
 * earlier output, or straight from a stream, and flush hands out what was added since the last
 * flush. A per-chunk limit caps how far copies may write. The part of a copy that does not fit is
 * kept and finished by copyPending after a new limit is set. The write position wraps to the start
 * only in flush, once it has reached the end of the array.
 */
package PelleRa;

import java.io.DataInputStream;
import java.io.IOException;

public final class SlidingWindow{
  private final byte[] contents;
  /**
   * Write limit for the current chunk, set by setLimit and checked by hasRoom and copyMatch.
   */
  private int capacity;
  /**
   * Start of the bytes not yet handed out by flush.
   */
  private int offset;
  private int position;
  /**
   * Highest position ever written; back-reference distances must stay below it.
   */
  private int filled;
  private int remaining;
  private int remainingOffset;

  public SlidingWindow(int size, byte[] initialData){
    contents = new byte[size];
    offset = 0;
    capacity = 0;
    position = 0;
    filled = 0;
    remaining = 0;
    remainingOffset = 0;
    // Only the last size bytes of initialData are kept as history and count as already flushed.
    // E.g. size 4 with 6 bytes keeps bytes 2 to 5 and sets position to 4.
    if (initialData != null){
      position = Math.min(initialData.length, size);
      filled = position;
      offset = position;
      System.arraycopy(initialData, initialData.length - position,
        contents, 0, position);
    }
  }
  
  public void reset(){
    offset = 0;
    capacity = 0;
    position = 0;
    filled = 0;
    contents[contents.length - 1] = (byte)0;
  }
  
  /**
   * With an 8-byte array at position 5, a chunk of 2 gives limit 7, while 3 or more reaches the
   * array end and gives 8.
   */
  public void setLimit(int chunkSize){
    if (contents.length - position <= chunkSize)
      capacity = contents.length;
    else
      capacity = position + chunkSize;
  }
  
  public boolean hasRoom(){
    return position < capacity;
  }
  
  public boolean hasPending(){
    return remaining > 0;
  }
  
  public int getPosition(){
    return position;
  }
  
  public int getByte(int rewind){
    // Reads the byte rewind + 1 back, wrapping: with an 8-byte array at position 2, rewind 3 reads
    // index 6.
    int index = position - rewind - 1;
    if (rewind >= position)
      index += contents.length;
    return contents[index] & 0xFF;
  }
  
  public void putByte(byte b){
    contents[position++] = b;
    if (filled < position)
      filled = position;
  }
  
  // Copies bytes from rewind + 1 positions back; what does not fit before the limit stays pending.
  public void copyMatch(int rewind, int count)
    throws IOException{
    // Distances must lie within bytes actually written, or the input is rejected.
    if (rewind < 0 || rewind >= filled) {
      throw new DecodeException();
    }
    // Only the room up to the limit is copied now; the rest and its distance are saved for
    // copyPending.
    int numToCopy = Math.min(capacity - position, count);
    remaining = count - numToCopy;
    remainingOffset = rewind;
    int index = position - rewind - 1;
    if (rewind >= position)
      index += contents.length;
    // Copying byte by byte lets a match overlap the bytes it is producing; e.g. rewind 0 repeats
    // the last byte count times.
    do {
      contents[position++] = contents[index++];
      if (index == contents.length)
        index = 0;
    } while (--numToCopy > 0);
    if (filled < position)
      filled = position;
  }
  
  public void copyPending() throws IOException{
    if (remaining > 0)
      copyMatch(remainingOffset, remaining);
  }
  
  public void readFrom(final DataInputStream dataInput,
    int count) throws IOException{
    // Raw reads are clipped to the end of the array, not to the chunk limit.
    final int numToRead = Math.min(contents.length-position, count);
    dataInput.readFully(contents, position, numToRead);
    position += numToRead;
    if (filled < position)
      filled = position;
  }
  
  public int flush(final byte[] output, int outputOffset){
    // The count is taken before position wraps to 0, so a full array is handed out in one piece
    // and later writes restart at index 0.
    int n = position - offset;
    if (position == contents.length)
      position = 0;
    System.arraycopy(contents, offset, output, outputOffset, n);
    offset = position;
    return n;
  }
  
}
