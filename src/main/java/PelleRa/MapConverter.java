/*
 * Single-method contract that turns a Map into a DataModel.Element.
 */
package PelleRa;

import java.util.Map;

public abstract interface MapConverter
{
  public abstract DataModel.Element convert(Map value) throws Exception;
}
