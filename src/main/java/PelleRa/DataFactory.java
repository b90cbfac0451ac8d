package PelleRa;

/**
 * Makes the typed values a converter hands out; the engine's converters need none.
 */
interface DataFactory {
}
