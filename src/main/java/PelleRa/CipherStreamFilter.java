package PelleRa;

class CipherStreamFilter extends BlockFilter {
  private int[] ctx = new int[4];

  CipherStreamFilter(byte[] key, byte[] iv, int padLen, int recordSize, int endian, int pad) {
    super(iv, endian, endian, padLen, recordSize, pad);
    BlockCipher.loadKey(key, ctx);
    keyLoaded = true;
    ready = true;
  }

  /**
   * Each completed block is processed with the key context loaded at construction.
   */
  @Override
  protected void finishBlock() throws Exception {
    BlockCipher.processBlock(block, ctx);
  }
}
