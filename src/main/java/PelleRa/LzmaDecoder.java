/*
 * Decodes an LZMA stream into a sliding window. Each step reads an isMatch bit, then decodes
 * either a literal byte or a match whose length and distance select earlier output to copy. The
 * four-entry distance history in state is updated as matches are decoded. The Lengths and Literals
 * inner decoders share the range decoder and window with the outer class, and resetState must run
 * before fresh data is decoded.
 */
package PelleRa;

import java.io.IOException;

/**
 * Decodes LZMA symbols from the range decoder into the window until the window's limit is reached.
 * state holds the four most recent match distances (rep0-rep3), rangeCoder the LZMA state.
 */
final class LzmaDecoder extends LzmaBase
{
  private final SlidingWindow window;
  private final RangeDecoder rc;
  private final Literals literals;
  private final Lengths matchLengths = new Lengths();
  private final Lengths repLengths = new Lengths();

  LzmaDecoder(SlidingWindow window, RangeDecoder rc, int lc, int lp, int pb)
  {
    super(pb);
    this.window = window;
    this.rc = rc;
    this.literals = new Literals(lc, lp);
    resetState();
  }

  void resetState() {
    reset();
    literals.reset();
    matchLengths.reset();
    repLengths.reset();
  }

  void decode() throws IOException {
    window.copyPending();
    while (window.hasRoom()) {
      // The low bits of the window position pick the position-dependent probability set.
      int posState = window.getPosition() & mask;
      if (rc.decodeBit(isMatch[rangeCoder.get()], posState) == 0) {
        literals.decode();
      } else {
        int len = rc.decodeBit(isRep, rangeCoder.get()) == 0 ? decodeMatch(posState) : decodeRepMatch(posState);
        window.copyMatch(state[0], len);
      }
    }
    rc.normalize();
  }

  private int decodeMatch(int posState) throws IOException {
    rangeCoder.updateMatch();
    state[3] = state[2];
    state[2] = state[1];
    state[1] = state[0];
    int len = matchLengths.decode(posState);
    int slot = rc.decodeBitTree(posSlotCoders[lenToPosState(len)]);
    // Slots 0-3 are the distance itself; a higher slot gives the top two bits and a count of lower
    // bits. For example, slot 9 gives bits 3 and base 24, plus a three-bit reverse tree, for
    // distances 24-31.
    if (slot < 4) {
      state[0] = slot;
    } else {
      int bits = (slot >> 1) - 1;
      state[0] = (2 | (slot & 1)) << bits;
      if (slot < 14) {
        state[0] |= rc.decodeReverseBitTree(posCoders[slot - 4]);
      } else {
        // From slot 14 upward, the middle bits come directly and uncoded, and the lowest four bits
        // come from the align tree.
        state[0] |= rc.decodeDirectBits(bits - 4) << 4;
        state[0] |= rc.decodeReverseBitTree(alignCoders);
      }
    }
    return len;
  }

  private int decodeRepMatch(int posState) throws IOException {
    int s = rangeCoder.get();
    if (rc.decodeBit(isRepG0, s) == 0) {
      // A zero here is a short rep: one byte from rep0, with the distance history left unchanged.
      if (rc.decodeBit(isRep0Long[s], posState) == 0) {
        rangeCoder.updateShortRep();
        return 1;
      }
    } else {
      int dist;
      // The chosen older distance moves to the front, and the distances before it shift down one
      // place.
      if (rc.decodeBit(isRepG1, s) == 0) {
        dist = state[1];
      } else {
        if (rc.decodeBit(isRepG2, s) == 0) {
          dist = state[2];
        } else {
          dist = state[3];
          state[3] = state[2];
        }
        state[2] = state[1];
      }
      state[1] = state[0];
      state[0] = dist;
    }
    rangeCoder.updateLongRep();
    return repLengths.decode(posState);
  }

  private final class Lengths extends LenDecoder
  {
    int decode(int posState) throws IOException {
      // There are three ranges: the low tree gives lengths from 2, the mid tree from 10 and the
      // high tree from 18.
      if (rc.decodeBit(choice, 0) == 0)
        return rc.decodeBitTree(low[posState]) + 2;
      if (rc.decodeBit(choice, 1) == 0)
        return rc.decodeBitTree(mid[posState]) + 10;
      return rc.decodeBitTree(high) + 18;
    }
  }

  private final class Literals extends LiteralCoder
  {
    private final Subdecoder[] subdecoders;

    Literals(int lc, int lp)
    {
      super(lc, lp);
      subdecoders = new Subdecoder[1 << (lc + lp)];
      for (int i = 0; i < subdecoders.length; i++)
        subdecoders[i] = new Subdecoder();
    }

    void reset() {
      for (Subdecoder d : subdecoders)
        d.reset();
    }

    void decode() throws IOException {
      short[] probs = subdecoders[getSubcoder(window.getByte(0), window.getPosition())].probs;
      int symbol = 1;
      if (rangeCoder.isLiteral()) {
        do {
          symbol = (symbol << 1) | rc.decodeBit(probs, symbol);
        } while (symbol < 0x100);
      } else {
        // After a match the literal is coded against the byte at rep0, bit by bit while they agree.
        int matchByte = window.getByte(state[0]);
        int offset = 0x100;
        do {
          matchByte <<= 1;
          int matchBit = matchByte & offset;
          int bit = rc.decodeBit(probs, offset + matchBit + symbol);
          symbol = (symbol << 1) | bit;
          // Offset stays set while each decoded bit equals the match byte's bit, and drops to 0 at
          // the first difference; after that, the plain literal probabilities are used.
          offset &= (0 - bit) ^ ~matchBit;
        } while (symbol < 0x100);
      }
      window.putByte((byte) symbol);
      rangeCoder.updateLiteral();
    }

    private final class Subdecoder extends LiteralDecoder
    {
    }
  }
}
