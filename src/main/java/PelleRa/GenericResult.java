/*
 * Holds one query result's state along with its item list, grouped items and property table. The
 * three collections are set through setters and handed back unchanged by the ResultSource getters.
 * Only the state has update rules.
 */
package PelleRa;

import java.util.Hashtable;
import java.util.List;

public class GenericResult implements ResultSource {

    private ResultState state;
    private List<Object> items;
    private Hashtable<GroupKey, List<Object>> groupedItems;
    private Hashtable<Object, Object> properties;

    public GenericResult(ResultState state) {
        this.state = state;
    }

    /**
     * A Partial update is ignored while the state is None. A Complete update is ignored while the
     * state is None or Partial. Any other combination, including any other target state, is
     * stored. Example: None followed by Complete keeps None.
     */
    public void updateState(ResultState state) {
        if (state == ResultState.Partial) {
            if (this.state == ResultState.None) {
                return;
            }
        } else if (state == ResultState.Complete) {
            if (this.state == ResultState.None || this.state == ResultState.Partial) {
                return;
            }
        }
        this.state = state;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setGroupedItems(Hashtable<GroupKey, List<Object>> groupedItems) {
        this.groupedItems = groupedItems;
    }

    public void setProperties(Hashtable<Object, Object> properties) {
        this.properties = properties;
    }

    @Override
    public ResultState getState() {
        return state;
    }

    @Override
    public List<Object> getItems() {
        return items;
    }

    @Override
    public Hashtable<GroupKey, List<Object>> getGroupedItems() {
        return groupedItems;
    }

    @Override
    public Hashtable<Object, Object> getProperties() {
        return properties;
    }
}
