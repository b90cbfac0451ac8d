package PelleRa;

/**
 * The MIN function; evaluation passes the first argument through, or null when there is none.
 */
class MinFunction extends AggregateFunction {
    
    public MinFunction(boolean isDistinct) {
        super("MIN", -99, isDistinct);
    }
    
    @Override
    public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
        // Arguments after the first are ignored; null args is treated like an empty array.
        if (args != null && args.length > 0) {
            return args[0];
        }
        return null;
    }
}
