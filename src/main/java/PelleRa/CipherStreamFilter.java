/*
 * Block cipher filter whose constructor loads the key into a four-int context and marks the filter
 * ready. Each block is then run through the core routine with that context.
 */
package PelleRa;

class CipherStreamFilter extends BlockCipherBase {
  private int[] ctx = new int[4];

  CipherStreamFilter(byte[] key, byte[] iv, int padLen, int recordSize, int endian, int pad) {
    super(iv, endian, endian, padLen, recordSize, pad);
    CipherCore.loadKey(key, ctx);
    initialized = true;
    active = true;
  }

  @Override
  protected void transformBlock() throws Exception {
    CipherCore.processBlock(block, ctx, 32, 0);
  }
}
