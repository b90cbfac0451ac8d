package PelleRa;

import java.util.ArrayList;

/**
 * Parses the Server property: hosts separated by commas, each with an optional :port that
 * replaces the default port. An IPv6 address with a port is written in brackets.
 */
public class HostList {
    private final String servers;
    private final int defaultPort;
    private final ArrayList<NameIndex> hosts = new ArrayList<NameIndex>();

    public HostList(String servers, int defaultPort) {
        this.servers = servers;
        this.defaultPort = defaultPort;
    }

    public void parse() throws Exception {
        // Cleared first, so parsing again does not add the hosts twice.
        hosts.clear();
        for (String item : servers.split(",")) {
            String host = item.trim();
            int port = defaultPort;
            if (host.isEmpty())
                continue;
            int colon = host.lastIndexOf(':');
            boolean bracketed = host.startsWith("[");
            // The colon marks a port only after the closing bracket, or when it is the only colon:
            // "::1" keeps the default port, while "[::1]:9043" gets 9043.
            if (colon > 0 && (bracketed ? host.lastIndexOf(']') < colon : host.indexOf(':') == colon)) {
                port = StringUtils.parseInt(host.substring(colon + 1).trim(), defaultPort);
                host = host.substring(0, colon).trim();
            }
            // Brackets are dropped, so "[::1]" is stored as ::1.
            if (bracketed && host.endsWith("]"))
                host = host.substring(1, host.length() - 1);
            hosts.add(new NameIndex(host, port));
        }
    }

    /**
     * Each host with its port as the index.
     */
    public NameIndex[] getHosts() {
        return hosts.toArray(new NameIndex[0]);
    }
}
