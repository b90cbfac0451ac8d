package PelleRa;

/**
 * How a join cursor may shortcut its matching.
 */
interface JoinOptimization {
}
