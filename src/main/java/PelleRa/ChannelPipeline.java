/*
 * Declares how to open an item, combine two items into one, and expose a handler.
 */
package PelleRa;

public interface ChannelPipeline {
    Item open() throws Exception;
    Item combine(Item a, Item b) throws Exception;
    Handler getHandler();
}
