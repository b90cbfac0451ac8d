package PelleRa;

/**
 * The cursor a join cursor hands its joined rows on to.
 */
interface EndCursor {
}
