package PelleRa;

/**
 * An ordered list of strings (clear, add, size, get, indexOf).
 */
public class TokenSink extends java.util.Vector<String> {
}
