/*
 * Holds the shared model state of a range-coded decoder: a four-slot int state, a CoderState and
 * short-valued tables sized by 12 states and up to 16 position states. reset clears all of them
 * together. The inner LenDecoder and LiteralDecoder classes keep their own tables, each with a
 * matching reset method.
 */
package PelleRa;

abstract class LzmaBase
{
	/**
	 * Low-bit mask built from pb; pb 2 gives (1 << 2) - 1 = 3.
	 */
	final int mask;

	final int[] state = new int[4];
  final CoderState rangeCoder = new CoderState();
  final short[][] isMatch = new short[12][16];
  final short[] isRep = new short[12];
  final short[] isRepG0 = new short[12];
  final short[] isRepG1 = new short[12];
  final short[] isRepG2 = new short[12];
  final short[][] isRep0Long = new short[12][16];
  final short[][] posSlotCoders = new short[4][64];
  /**
   * Ten tables whose sizes double every second entry, from 2 up to 32.
   */
  final short[][] posCoders = { new short[2], new short[2], new short[4], new short[4], new short[8], new short[8], new short[16], new short[16], new short[32], new short[32] };
  final short[] alignCoders = new short[16];

  /**
   * Lengths 2 to 5 map to 0 to 3, and any longer length maps to 3. A length below 2 would give a
   * negative index, so callers must pass at least 2.
   */
  static final int lenToPosState(int len) {
    return len < 6 ? len - 2 : 3;
  }

  LzmaBase(int pb)
  {
    this.mask = ((1 << pb) - 1);
  }

  void reset() {
    this.state[0] = 0;
    this.state[1] = 0;
    this.state[2] = 0;
    this.state[3] = 0;
    this.rangeCoder.reset();
    for (int i = 0; i < this.isMatch.length; i++) {
      ShortArrays.fillWithDefault(this.isMatch[i]);
    }
    ShortArrays.fillWithDefault(this.isRep);
    ShortArrays.fillWithDefault(this.isRepG0);
    ShortArrays.fillWithDefault(this.isRepG1);
    ShortArrays.fillWithDefault(this.isRepG2);
    for (int i = 0; i < this.isRep0Long.length; i++)
      ShortArrays.fillWithDefault(this.isRep0Long[i]);
    for (int i = 0; i < this.posSlotCoders.length; i++)
      ShortArrays.fillWithDefault(this.posSlotCoders[i]);
    for (int i = 0; i < this.posCoders.length; i++)
      ShortArrays.fillWithDefault(this.posCoders[i]);
    ShortArrays.fillWithDefault(this.alignCoders);
  }

  abstract class LenDecoder
  {
    final short[] choice = new short[2];
    final short[][] low = new short[16][8];
    final short[][] mid = new short[16][8];
    final short[] high = new short[256];

    LenDecoder()
    {
    }

    void reset() {
      ShortArrays.fillWithDefault(this.choice);
      for (int i = 0; i < this.low.length; i++)
        ShortArrays.fillWithDefault(this.low[i]);
      // The bound uses low.length, which equals mid.length (16), so every mid table is reset.
      for (int i = 0; i < this.low.length; i++)
        ShortArrays.fillWithDefault(this.mid[i]);
      ShortArrays.fillWithDefault(this.high);
    }
  }

  abstract class LiteralCoder
  {
    private final int literalBits;
    private final int literalMask;

    LiteralCoder(int lc, int pb)
    {
      this.literalBits = lc;
      this.literalMask = ((1 << pb) - 1);
    }

    final int getSubcoder(int prevByte, int pos) {
      // Adds the top literalBits of the previous byte to the masked position shifted above them.
      // Example: lc 3, pb 2, prevByte 200, pos 5 gives 200 >> 5 = 6 and (5 & 3) << 3 = 8, so the
      // result is 14.
      return (prevByte >> 8 - this.literalBits) + ((pos & this.literalMask) << this.literalBits);
    }

    abstract class LiteralDecoder
    {
      /**
       * Holds 768 entries per decoder, all returned to their default by reset.
       */
      final short[] probs = new short[768];

      LiteralDecoder()
      {
      }

      void reset() {
        ShortArrays.fillWithDefault(this.probs);
      }
    }
  }
}
