package PelleRa;

/**
 * The collector of result values, with its two reading options.
 */
public class DefaultValueCollector implements ValueCollector {
    private final boolean flag;
    private final boolean numbersAsDecimal;

    /**
     * Both options are fixed when the collector is made.
     */
    public DefaultValueCollector(boolean flag, boolean numbersAsDecimal) {
        this.flag = flag;
        this.numbersAsDecimal = numbersAsDecimal;
    }
}
