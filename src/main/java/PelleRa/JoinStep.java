/*
 * Builds one join from two index nodes. It first copies their projections onto the step, then asks
 * joinHelper to join their filters under the key found in the plan context. It returns the join
 * output, or null when no join is built.
 */
package PelleRa;

import java.util.List;

class JoinStep extends JoinStepBase {

    JoinStep(PlanContext context, TableRef node, JoinCondition join, NodeComparator optimizer, 
            boolean reorder, boolean verify) {
        super(context, node, join, optimizer, reorder, verify);
    }
    
    @Override
    protected boolean isApplicable(Flaggable table, boolean single) {
        // Every table is accepted here; ruling a join out happens in buildJoin, which returns
        // null.
        return true;
    }
    
    @Override
    protected JoinOutput buildJoin(Flaggable left, Flaggable right, boolean single, boolean verify) throws Exception {
        ExecState state = context.getState();
        IndexNode l = (IndexNode)left;
        IndexNode r = (IndexNode)right;
            
        // The right side's projections are applied only after the left side offered exactly one
        // projection set.
        if (checkLeft) {
            List list = l.getProjections(state, false);
            if (list != null && list.size() == 1) {
                setProjection((QueryNode[])list.get(0));
                list = r.getProjections(state, false);
                if (list != null && !list.isEmpty()) {
                    setProjection(list);
                }
            }
        }
        
        Object key = context.getValue(joinHelper.key());
        // Without a valid JoinValue the method returns null but keeps any projections set above.
        if (key instanceof JoinValue && ((JoinValue)key).isValid()) {
            List list = l.getFilters(state, false);
            if (list != null && list.size() == 1) {
                List rightList = r.getFilters(state, false);
                if (rightList != null && !rightList.isEmpty()) {
                    JoinOutput parts = joinHelper.join(tableId, (JoinValue)key, (RowFilter[])list.get(0),
                            getFilter(), rightList, getLimit(), verify, getOrder(), limit);
                    if (parts != null) {
                        return parts;
                    }
                }                
            }
            // Reached when the filter counts do not fit or joinHelper returns null. The step state
            // and both projections are cleared before giving up.
            reset();
            setProjection((QueryNode[])null);
            setProjection((List)null);
        }
        return null;
    }
    
}
