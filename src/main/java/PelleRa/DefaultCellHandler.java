/*
 * Base CellHandler that resolves no default (null) and accepts no column; subclasses override what
 * they need.
 */
package PelleRa;

abstract class DefaultCellHandler
  implements CellHandler
{
  public Signature resolveDefault(ColumnReference column, CellContext context)
    throws Exception
  {
    return null;
  }

  public boolean accepts(ColumnReference column, CellContext context) {
    return false;
  }
}
