/*
 * A pair of two objects whose kind is set to 3 when it is created.
 */
package PelleRa;

public class ObjectPair extends PairBase {
public ObjectPair(Object val, Object val2){
	super(val, val2);
	setKind(3);
}
}
