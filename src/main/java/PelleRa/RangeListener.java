/*
 * Callback that receives two int values as a range.
 */
package PelleRa;

public interface RangeListener {
    public void onRange(int a, int b);
}
