/*
 * Adapts an Iterator to Cursor: advance steps to the next element and getCurrent returns it.
 */
package PelleRa;

import java.util.Iterator;

class IteratorCursor
  implements Cursor
{
  private Iterator iterator = null;
  /**
   * Null until the first successful advance; it keeps the last element once the iterator is
   * exhausted.
   */
  private Object current = null;

  IteratorCursor(Iterator iterator)
  {
    this.iterator = iterator;
  }

  @Override
  public boolean advance() {
    if (!(this.iterator.hasNext())) {
      return false;
    }

    this.current = this.iterator.next();
    return true;
  }

  @Override
  public Object getCurrent() {
    return this.current;
  }
}
