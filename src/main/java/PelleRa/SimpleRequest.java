/*
 * Request built from a command and a body, always set to mode 4.
 */
package PelleRa;

public class SimpleRequest extends RequestBase {

    public SimpleRequest(Object command, Object body) {
        super(command, body);
        setMode(4);
    }
}
