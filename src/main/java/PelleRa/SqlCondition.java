package PelleRa;

/**
 * An expression that is true or false: a comparison or a logical combination of conditions.
 */
abstract class SqlCondition extends SqlExpression {
}
