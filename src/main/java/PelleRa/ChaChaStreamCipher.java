/*
 * Adapts CipherCore to BlockCipherBase: the constructor passes the IV and mode settings up, loads
 * the key into a four-int state and flags the object initialized and active, and each
 * transformBlock runs CipherCore.processBlock on the current block with that state, the round
 * count and the counter.
 */
package PelleRa;

class ChaChaStreamCipher extends BlockCipherBase
{
    private int[] state = new int[4];
    private int rounds = 32;
    private int counter = 0;

    ChaChaStreamCipher(
        byte[] key,
        byte[] iv,
        int    dwIV,
        int    mode,
        int    rounds,
        int    counter,
        int    options)
    {
        super(iv, 8, 8, dwIV, mode, options);

        CipherCore.loadKey(key, this.state);

        this.rounds = rounds;
        this.counter = counter;
        this.initialized = true;
        this.active = true;
    }

    @Override
    protected void transformBlock()
        throws Exception
    {
        CipherCore.processBlock(this.block, this.state, this.rounds, this.counter);
    }
}
