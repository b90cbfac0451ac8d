/*
 * Re-sorts rows that arrive grouped by one expression, so that each group is rekeyed in a RowMap
 * by a second expression and emitted in the order that map's values come out. A group stays
 * buffered until a row with a different first key arrives or a final call flushes it. The buffer
 * and the last key carry over between orderRows calls.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.List;

class OrderByMerger {
	private OrderExpr leftOrder;
	private OrderExpr rightOrder;
	private SortContext context;
	private ChainBuilder previousKey;
	private RowMap<ChainBuilder, Item> buffer;
	
	public void setOrdering(List<OrderExpr> list, SortContext context) throws Exception {
		// Needs at least two expressions, the first sortable and the second reversible; otherwise
		// leftOrder stays null and orderRows passes rows through unchanged.
		if (list != null && list.size() > 1) {
			OrderExpr first = list.get(0);
			OrderExpr second = list.get(1);
			if (first.isSortable() && second.isReversible()) {
				this.leftOrder = first;
				this.rightOrder = second;
			}
		}

		this.context = context;

		if (this.leftOrder != null) {
            Diagnostics.forSession(context.getSession())
            	.log(Message.of("ORDER BY will be completed with partial list : " + Dialect.instance().format(((ColumnExpr)this.rightOrder).expression())), LogCategory.COMMENTS);
            
			this.rightOrder.init(context);
			this.leftOrder.init(context);
			this.buffer = new RowMap<ChainBuilder, Item>(context);
		}
	}

	private void drainBuffer(List<Item> output) {
		for (Item item : this.buffer.values()) {
			output.add(item);
		}

		this.buffer.clear();
	}
	
	public List<Item> orderRows(List<Item> rows, boolean meta) throws Exception {
		if (this.leftOrder == null)
			return rows;

		ArrayList<Item> list = new ArrayList<>();

		for (Item item : rows) {
			ChainBuilder key = (ChainBuilder)this.leftOrder.evaluate(item);
			if (this.previousKey != null) {
				if (this.previousKey.compareTo(key, this.context) != 0) {
					drainBuffer(list);
				}
			}

			this.previousKey = key;
			
			ChainBuilder key2 = (ChainBuilder)this.rightOrder.evaluate(item);
			this.buffer.put(key2, item);
		}

		// Only a call with meta true flushes the last group; otherwise it waits in the buffer for
		// the next batch, so such a call can return fewer rows than it was given.
		if (meta) {
			drainBuffer(list);
		}

		return list;
	}
}
