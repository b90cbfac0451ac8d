/*
 * Named span node over an offset range; isEmpty always returns false.
 */
package PelleRa;

class NamedTransform extends SpanNode {

    public String name;

    NamedTransform(SpanNode parent, String name, int startOffset, int endOffset) {
        super(parent, null, null, null, startOffset, endOffset);
        this.name = name;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
