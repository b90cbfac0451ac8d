/*
 * Each validate override either lets part of a parsed query through, or sets the support level to
 * Partial, marks that part unsupported and returns false. validateTable has to run first, because
 * it stores the table whose column metadata the column and WHERE checks read from the data store.
 * WHERE comparisons are judged by their operator, by whether the column is a key or clustering
 * column, and by the ALLOWFILTERING property. Filters left for later collect in state that
 * hasDeferredFilter reports.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides which parts of a query the data store can run as they are;
 * everything else is marked as partially supported.
 */
public class ClusteringQueryValidator extends QueryValidator{

/**
 * Set by validateTable. While it is null, validateColumnRef marks every column reference
 * unsupported, and validateWhere accepts any comparison that gets past the operator checks.
 */
private TableReference table;
/**
 * Left-hand columns of comparisons the store cannot apply as given: duration columns, and every
 * non-key column whether filtering is allowed or not.
 */
private List<SqlColumn> deferredFilters = new ArrayList<SqlColumn>();
/**
 * Stays null until the first comparison reaches the column lookup, then holds the primary-key
 * columns that lack the clustering attribute.
 */
private ArrayList<ColumnMetadata> filterColumns;
private static final String[] tokenNames = {"TOKEN"};
/**
 * Exceptions from metadata and column lookups are kept here instead of being thrown.
 */
private ArrayList<Exception> errors = new ArrayList<Exception>();

@Override
protected boolean validateStatement(SqlExpression select, ValidationEnv env){
	// Any statement passed here is marked unsupported and drops the level to Partial.
	setSupportLevel(SupportLevel.Partial);
	markUnsupported((Object)select);
	return false;
}

@Override
protected boolean validateColumnRef(SqlColumn ref, ValidationEnv env){
	boolean result = false;
	SqlStatement meta = null;
	if(context != null && context.getQuery() != null){
		SqlStatement stmt = context.getQuery().getStatement();
		if(stmt != null) meta = stmt;
	}
	String columnName = ref.getName();
	if(meta != null && columnName != null){
			getDataStore();

			ColumnMetadata[] list = new ColumnMetadata[0];
			try{
			//get columns for the specified table.
			list = dataStore.getColumns(null, table.getKeyspace(), table.getName());
			}
			catch(Exception ex){}
			// Only the first column whose name matches, ignoring case, decides the result: it
			// passes only if it has the clustering attribute.
			for(ColumnMetadata col : list){
				if(!StringUtils.equalsIgnoreCase(col.getName(), columnName)) continue;
				if(col.getAttribute("CLUSTERING COLUMN") != null){
					result = true;
					break;
				}
				break;
			}
	}
	// An unmatched name, a missing statement or a failed column lookup all end here as
	// unsupported.
	if(!result){
		setSupportLevel(SupportLevel.Partial);
		markUnsupported(ref);
		return false;
	}
	return result;
}

@Override
protected boolean validateWhere(SqlExpression expr, ValidationEnv env) throws Exception{
ConfigSource dstore = getDataStore();
if(expr instanceof SqlComparison){
	SqlComparison comparison = (SqlComparison)expr;
	String left = comparison.getLeft() instanceof SqlColumn ? ((SqlColumn)comparison.getLeft()).getName() : null;
	String operator = comparison.getOperatorName();
	boolean isToken = true;
	
	// isToken starts true and becomes false only when the left side is a column whose name matches
	// an entry of tokenNames, ignoring case.
	for(String eachTokenName : tokenNames){
		if(StringUtils.equalsIgnoreCase(eachTokenName, left)){
			//any token function is valid in where clause
			isToken = false;break;
		}		
	}
	// A function call on the left is therefore rejected unless the name check above cleared
	// isToken.
	if(comparison.getLeft() instanceof FunctionCall && isToken){
		setSupportLevel(SupportLevel.Partial);
		markUnsupported((Object)expr);
		return false;
	}
	if(comparison.getRight() instanceof SubqueryColumn ||
		comparison.getLeft() instanceof SubqueryColumn){
		setSupportLevel(SupportLevel.Partial);
		markUnsupported((Object)expr);
		return false;
	}
	if(StringUtils.equalsIgnoreCase("FALSE", operator)){
		setSupportLevel(SupportLevel.Partial);
		markUnsupported((Object)expr);
		return false;
	}
	// These two operators are marked unsupported but not rejected: the method goes on and may
	// still return true.
	if(StringUtils.equalsIgnoreCase("IS DISTINCT FROM", operator) || StringUtils.equalsIgnoreCase("IS NOT DISTINCT FROM", operator)){
		setSupportLevel(SupportLevel.Partial);
		markUnsupported((Object)expr);
	}

	// The statement's own table: a column qualifier names that table or its alias.
	TableReference ytab = table;
	ColumnCollector currentColMap = new ColumnCollector();
	// Without a table from validateTable there is no metadata, so the comparison is accepted.
	if(ytab == null) return true;
	ColumnMetadata[] list = new ColumnMetadata[0];
	try{
		
		list = dstore.getColumns(null, ytab.getKeyspace(), ytab.getName());
		currentColMap.addAll(list);
	}
	catch(Exception ex){
		errors.add(ex);
	}
	// Filled only on the first call; later calls reuse the list, even for another table.
	if(filterColumns == null){
		filterColumns = new ArrayList<ColumnMetadata>();
		for(int j = 0; j < list.length; j++){
			ColumnMetadata cMeta = list[j];
			if(cMeta.isPrimaryKey() && null == cMeta.getAttribute("CLUSTERING COLUMN"))
				filterColumns.add(cMeta);
		}		
	}
	ColumnMetadata colDef = null;
	try{
		colDef = currentColMap.find(left);
	}
	catch(EngineException ex){ errors.add(ex);}
	// A left side that is not a known column of the table is accepted.
	if(null == colDef) return true;
	// Inequality is rejected before the filtering property is read, so ALLOWFILTERING does not
	// save it.
	if("<>".equals(operator) || "!=".equals(operator)){
		setSupportLevel(SupportLevel.Partial);
		markUnsupported((Object)expr);
			return false;
	}
	// Duration columns are deferred and accepted whatever the operator.
	if(colDef.getAttribute("DURATION COLUMN") != null){
		deferredFilters.add((SqlColumn)comparison.getLeft());
		return true;
	}

	// Stays false when the property is absent or reading it fails.
	boolean allowFiltering = false;
	try{
		if(getDataStore() != null)
			allowFiltering = StringUtils.toBoolean(getDataStore().getProperty("ALLOWFILTERING"), false);
	}
	catch(Exception ex){}
	if(colDef.isPrimaryKey()){
		// Example: on a key column with ALLOWFILTERING unset, "id = 5" and "id IN (1,2)" pass,
		// while "id > 5" is marked partial.
		if(!allowFiltering && 
			(!"=".equals(operator) && 
			!StringUtils.equalsIgnoreCase("IN", operator))){
				setSupportLevel(SupportLevel.Partial);
				markUnsupported((Object)expr);
				return false;		
		}
	}
	else{
		// The column is recorded as deferred before the filtering check, so it counts in
		// hasDeferredFilter even when the comparison is rejected.
		deferredFilters.add((SqlColumn)comparison.getLeft());
		if(!allowFiltering){
			setSupportLevel(SupportLevel.Partial);
			markUnsupported((Object)expr);
			return false;
		}
	}

	return true;
}
else if(expr instanceof SqlLogicalCondition){
	SqlLogicalCondition comp = (SqlLogicalCondition)expr;
	// Only AND goes on to the base class; any other logical operator, such as OR, makes the query
	// partial.
	if(SqlLogicalOperator.And != comp.getOperator()){
		setSupportLevel(SupportLevel.Partial);
		markUnsupported((Object)expr);
		return false;
	}
}
else if(expr instanceof SqlNotCondition){
	// CQL has no NOT, so it is partial like OR.
	setSupportLevel(SupportLevel.Partial);
	markUnsupported((Object)expr);
	return false;
}

// Comparisons never get here; AND conditions and all other expression kinds are left to the base
// class.
return super.validateWhere(expr, env);
}

@Override
protected boolean validateTable(TableReference tab) throws Exception{

	// The field is set before any check, so later column and WHERE checks use even a table
	// rejected below. The local variable below hides the field.
	this.table = tab;
	TableInfo table;
	if(dataStore != null && StringUtils.equalsIgnoreCase("Relational", dataStore.getProperty("DataModel"))){
		table = TableInfo.lookup(dataStore, (null != tab.getKeyspace() ? tab.getKeyspace() : dataStore.getProperty("database")), tab.getName());
		// Under a relational data model, only tables of kind Source are accepted. The keyspace
		// falls back to the data store's database property.
		if(TableKind.Source != table.getKind())
			return false;
	}
	return super.validateTable(tab);
}

@Override
protected boolean validateFunction(SqlColumn func, ValidationEnv env) throws Exception{
	if(func instanceof FunctionCall){
		boolean canAggregate = true;
		FunctionCall aggregate = (FunctionCall)func;
		try{
			if(dataStore != null){
				// Aggregations count as supported unless the property says otherwise.
				canAggregate = StringUtils.toBoolean(dataStore.getProperty("AggregationsSupported"), true);
			}
		}
		catch(EngineException ex){}
		// A registry aggregate passes only when aggregations are supported and its name is one of
		// the five that isAggregate knows.
		if(FunctionRegistry.isAggregateFunction(aggregate.getName()) &&
			(!canAggregate || !isAggregate(aggregate.getName()))){
			setSupportLevel(SupportLevel.Partial);
			markUnsupported((Object)func);
			return false;
		}
		// A single argument that is itself a function call named DISTINCT makes the call partial.
		if(1 == aggregate.getArguments().size()){
			SqlExpression expr = aggregate.getArguments().get(0);
			if(expr instanceof FunctionCall){
				if(StringUtils.equalsIgnoreCase("DISTINCT", ((FunctionCall)expr).getName())){
					setSupportLevel(SupportLevel.Partial);
					markUnsupported((Object)func);
					return false;
				}
			}
		}
		// Any other function call is accepted without the base-class check.
		return true;
		
	}
	return super.validateFunction(func, env);
}
/**
 * True once any column has been deferred. It is also true whenever the table has a primary-key
 * column without the clustering attribute, because filterColumns is never emptied.
 */
protected boolean hasDeferredFilter(){
return deferredFilters.size() > 0 || (filterColumns != null && filterColumns.size() > 0);
}

/**
 * Tests the name against the five standard aggregates, ignoring case; null gives false.
 */
private boolean isAggregate(String functionName){
	boolean result = false;
	String[] aggregates = {"AVG", "SUM", "MIN", "MAX", "COUNT"};
	if(functionName != null){
	for(String name : aggregates){
		if(name.equalsIgnoreCase(functionName))
			return true;
	}
	}
	return result;
}
}
