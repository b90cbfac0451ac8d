package PelleRa;

import java.util.List;

class ScopeIdentityFunction extends SqlFunction {

    public ScopeIdentityFunction() {
        super("SCOPE_IDENTITY", 12, 0, 0);
    }

    @Override
    public Object evaluateIdentity(EvalContext context, Object[] args) throws Exception {
        ConfigSource source = context.getSource();
        if (source instanceof InsertTrackingSource) {
            InsertTrackingSource src = (InsertTrackingSource) source;
            InsertInfo insert = src.getLastInsert();
            if (insert == null || ConfigUtil.isEmpty(insert.getTable())) {
                return null;
            }
            try {
                Table[] columns = source.getColumns(insert.getCatalog(), insert.getSchema(), insert.getTable());
                for (int i = 0; columns != null && i < columns.length; i++) {
                    if (columns[i].isIdentity()) {
                        String identityColumn = columns[i].getColumnName();
                        List idValues = insert.getGeneratedRows();
                        if (idValues != null && idValues.size() > 0 && identityColumn != null) {
                            ResultRow entry = (ResultRow) idValues.get(0);
                            // Generated rows are looked up by the lower-cased column name.
                            return entry.getValue(identityColumn.toLowerCase());
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
