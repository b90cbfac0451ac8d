/*
 * A package-private MessageHandler whose constructor and both callbacks do nothing, so every
 * message and data call is ignored.
 */
package PelleRa;

/* package */ class NoOpHandler implements MessageHandler {

    public NoOpHandler()
    {
    }    
    
    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onData(byte[] data, String datatype, String extra, String context, boolean[] flags) {
    }
    
}
