/*
 * Output sink that ignores written bytes; its status is 2 until the first write and 0 after any
 * write.
 */
package PelleRa;

class DiscardSink extends OutputSink
{
  public DiscardSink()
  {
    setStatus( 2 );
  }

  @Override
  public void write( byte[] buffer, int start, int len )
  {
    setStatus( 0 );
  }
}
