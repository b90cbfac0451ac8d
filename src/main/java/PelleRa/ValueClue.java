package PelleRa;

import java.util.List;

/**
 * The rows of the joined side that a join cursor matches a left row against.
 */
interface ValueClue extends Flaggable {
	List getValues(RowContext context, boolean load) throws Exception;

	List getKeyValues(RowContext context, boolean load) throws Exception;
}
