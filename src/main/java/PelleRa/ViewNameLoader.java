/*
 * Fills the inherited parallel names and values arrays by reflectively calling listViews and then
 * getView on a target object. Loading runs once, because a non-null names array ends later calls
 * early. finishLoading runs only when the listing is a List. acceptRow rejects every row.
 */
package PelleRa;

import java.util.List;

class ViewNameLoader extends AbstractNameLoader {

	private ReflectionProxy reflector;
	private Object target;

	public ViewNameLoader(ViewSource source, Object target) {
		super(source);
		this.target = target;
		if (null != this.target) {
			// targetPresent is set only for a non-null target.
			this.targetPresent = true;
		}
	}

	@Override
	protected void loadViews() throws Exception {
		if (null != this.names) {
			return;
		}
		this.reflector = new ReflectionProxy(this.target, 2);
		this.reflector.register(0, "listViews", new Class[0]);
		this.reflector.register(1, "getView", new Class[] {String.class});
		Object result = this.reflector.invoke(0);
		if (result instanceof List<?>) {
			// Each name is then passed to getView, and its result is stored at the same index in
			// values.
			this.names = ((List<String>) result).toArray(new String[0]);
			this.values = new String[this.names.length];
			for (int i = 0; i < this.names.length; i++) {
				Object view = this.reflector.invoke(1, new Object[] {this.names[i]});
				if (null == view) {
					// A view that getView returns as null is stored as "".
					this.values[i] = "";
				} else {
					this.values[i] = (String) view;
				}
			}
			finishLoading();
		} else {
			// A listing that is not a List leaves both arrays empty and skips finishLoading.
			this.names = new String[0];
			this.values = new String[0];
		}
	}

	@Override
	protected boolean acceptRow(int i, String group, SelectStatement context) throws Exception {
		return false;
	}

}
