package PelleRa;

/**
 * Builds the SASL PLAIN token: an empty authorization id, the user and the password, each
 * preceded by a zero byte.
 */
public class CredentialsEncoder {

    public byte[] encode(String[] credentials) {
        StringBuilder token = new StringBuilder();
        // Each part is preceded by a zero byte, and a null part is written as empty: {"u", "p"}
        // gives "\0u\0p".
        for (String part : credentials)
            token.append('\0').append(part == null ? "" : part);
        return token.toString().getBytes(DataTypeUtil.UTF_8_CHARSET);
    }
}
