/*
 * Wraps another RowCursor and caps forward movement at limit rows, delegating all data access
 * unchanged. count tracks the position as a row count: next raises it before asking the delegate,
 * previous lowers it after the delegate succeeds, and moveTo sets it to pos + 1. A negative limit
 * becomes 0, which blocks every next.
 */
package PelleRa;

class LimitedCursor implements RowCursor {

	private RowCursor delegate;
	private int limit;
	private int count;
	
	public LimitedCursor(RowCursor _delegate, int _limit) {
		if( _limit < 0 ){
			_limit = 0;
		}
		delegate = _delegate;
		limit = _limit;
		count = 0;
	}
	private boolean release(){
		// Clamped at zero so repeated previous calls cannot drive count negative.
		count--;
		if( count < 0 ){
			count = 0;
		}
		return true;
	}
	private boolean acquire(){
		// Example with limit 2: two calls to next pass and the third returns false without calling
		// the delegate; count is raised even if the delegate then reports no row.
		if(count >= limit) return false;
		count++;
		return true;
	}

	/**
	 * A negative pos becomes -1, so count resets to 0; any pos at or above limit is refused before
	 * the delegate moves.
	 */
	private boolean skipTo(int pos){
		if(pos < 0){
			pos = -1;
		}
		if(pos >= limit) return false;
		count = pos +1;
		return true;
	}

	@Override
	public boolean previous() throws Exception {
		return delegate.previous() && release();
	}
	@Override
	public boolean next() throws Exception {
		return acquire() && delegate.next();
	}
	@Override
	public boolean moveTo(int pos) throws Exception {
		return skipTo(pos) && delegate.moveTo(pos);
	}
	@Override
	public void close() throws Exception {
		delegate.close();
	}
	@Override
	public Table[] getColumnDescriptors() throws Exception {
		return delegate.getColumnDescriptors();
	}
	@Override
	public Object getValue(int column) throws Exception {
		return delegate.getValue(column);
	}
	@Override
	public Object getValueAs(int col, int asType) throws Exception {
		return delegate.getValueAs(col, asType);
	}
	@Override
	public int getColumnCount() {
		return delegate.getColumnCount();
	}
	@Override
	public int getRowNumber() throws Exception {
		return delegate.getRowNumber();
	}
	@Override
	public void setPlan(QueryPlan plan) {
		delegate.setPlan(plan);
	}
	@Override
	public boolean isBeforeFirst() throws Exception {
		return delegate.isBeforeFirst();
	}
	@Override
	public Object getValueAt(int columnIndex, int rowIndex) throws Exception {
		return delegate.getValueAt(columnIndex, rowIndex);
	}
	@Override
	public int getFetchSize() throws Exception {
		return delegate.getFetchSize();
	}
	@Override
	public void addObserver(RowListener observer) {
		delegate.addObserver(observer);
	}


}
