package PelleRa;

/**
 * Base of the nodes of a database tree; nodes may be cloned.
 */
abstract class SchemaBase implements Cloneable {
}
