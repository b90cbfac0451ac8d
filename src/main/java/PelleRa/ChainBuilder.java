/*
 * Declares a RowList whose withFlag takes a boolean and returns a ChainBuilder, so calls can be
 * chained.
 */
package PelleRa;

interface ChainBuilder extends RowList
{
    ChainBuilder withFlag(boolean flag);
}
