/*
 * Interface with no members, so implementing it adds a type and nothing else.
 */
package PelleRa;

abstract interface Marker {}
