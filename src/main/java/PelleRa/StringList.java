package PelleRa;

/**
 * A list of texts.
 */
public class StringList extends java.util.ArrayList<String> {
}
