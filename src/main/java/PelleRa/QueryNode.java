/*
 * Contract for one query block in the tree. Callers read and adjust its table, predicates,
 * distinct flag, limit and columns. They can walk it with a visitor, copy or merge it, resolve it
 * against a scope, and append its text to a builder.
 */
package PelleRa;

public abstract interface QueryNode extends QueryElement
{
  public abstract TableReference getTable();

  public abstract void setTable(TableReference table);

  public abstract String getName();

  public abstract Signature getFilter();

  public abstract Signature getHaving();

  public abstract boolean isDistinct();

  public abstract void setLimit(int limit);

  public abstract int getCount();

  public abstract void setColumn(int index, ColumnMetadata column);

  public abstract void accept(QueryVisitor visitor);

  public abstract void merge(QueryNode other) throws Exception;

  public abstract void setDistinct(boolean distinct);

  public abstract QueryNode copy() throws Exception;

  public abstract QueryNode resolve(int index, QueryScope scope)
    throws Exception;

  public abstract int getOrdinal();

  public abstract QueryScope getScope();

  public abstract StringBuilder appendTo(StringBuilder sb)
    throws Exception;

  public abstract ColumnBinding getBinding();
}
