/*
 * Holds a plan, its index, an int state that starts at 0, and an error. The setters overwrite
 * state and error without any checks.
 */
package PelleRa;

class ResultHolder{
	private int state;
	private Exception error;
	private QueryPlan statement;
	private int index;

	public ResultHolder(QueryPlan stmt, int idx){
		statement = stmt;
		index = idx;
		state = 0;
	}

	public void setState(int i){
		state = i;
	}

	public void setError(Exception ex){
		error = ex;
	}

	public int getState(){ return state; }

	public Exception getError() { return error; }

	public int getIndex(){ return index; }
}
