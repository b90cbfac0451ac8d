package PelleRa;

/**
 * A node of the parsed SQL tree: literals, columns, parameters, operations and conditions.
 */
abstract class SqlExpression {
}
