package PelleRa;

public class ObjectPair2 extends ObjectPair
{
    /*
     * Create a new Pair of kind 1
     */
    public ObjectPair2(Object first, Object second)
    {
        super(first, second);
        // Kind 1 is the only thing that separates this class from a plain ObjectPair.
        setKind(1);
    }
}
