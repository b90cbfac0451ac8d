package PelleRa;

/**
 * The step between authentication and USE. Server events are not consumed by the connection, so
 * it registers for none and there is nothing to set up.
 */
public class ConnectionSetup {
    private final CqlConnection connection;

    public ConnectionSetup(CqlConnection connection) {
        this.connection = connection;
    }

    /**
     * Nothing is sent, so USE can follow straight after authentication.
     */
    public void run() {
    }
}
