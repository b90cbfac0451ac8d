/*
 * The two operators a SqlLogicalCondition can join its sides with.
 */
package PelleRa;

enum SqlLogicalOperator {
	And, Or
}
