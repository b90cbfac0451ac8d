package PelleRa;

/**
 * The stack of open elements.
 */
public class ElementStack extends java.util.Stack<Object> {
}
