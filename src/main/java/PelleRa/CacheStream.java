package PelleRa;

import java.io.ByteArrayOutputStream;

/**
 * The cache copy of a stream, kept in memory; toByteArray() gives what was cached.
 */
class CacheStream extends ByteArrayOutputStream {
}
