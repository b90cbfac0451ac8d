/*
 * Accumulates by comparison: an empty accumulator takes the first base value. After that, base
 * replaces the current value only when context.compare returns a negative result, and nulls are
 * ignored.
 */
package PelleRa;

public class ReadTimeoutHandler extends AggregateBase {

  public ReadTimeoutHandler(AggregateContext reader, ColumnMetadata column, ValueType trigger) {
    super(reader, column, trigger);
  }

  @Override
  protected TreeNode accumulate(Accumulator context, TreeNode base) throws Exception {
    TreeNode node = context.isEmpty() ? base: (context.compare(base, getComparator()) < 0 ? base: context);
    context.setValue(node.getValue());
    return context;
  }

  @Override
  public boolean ignoresNulls() {
    return true;
  }
}
