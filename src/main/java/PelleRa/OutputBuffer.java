package PelleRa;

import java.io.ByteArrayOutputStream;

/**
 * A growable byte output whose contents are taken with toByteArray().
 */
class OutputBuffer extends ByteArrayOutputStream {
}
