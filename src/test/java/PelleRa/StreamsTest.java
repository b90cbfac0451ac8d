/*
 * Exercises byte handling. ChunkedEncoder feeds PacketStream, which frames data in tagged packets
 * and reads it back, with error codes for missing or cut-off input. ByteArrayBuilder decodes UTF-8
 * split across appends, StreamBuffer counts bytes and writes files, CacheOutputStream copies to a
 * cache while logging or rethrowing cache failures, and ClearableCacheGroup empties its queues.
 * Collector and source adapt byte arrays to the ByteSink and ByteSource interfaces the streams
 * use, and readAll drains a stream until a read returns 0 or less.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Packet framing, byte buffers and tee/counting streams.
 */
class StreamsTest {
	/** Collects what a stream writes; finished tells whether it was ended. */
	static class Collector implements ByteSink {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean finished;

		public void write(byte[] data, int length) {
			out.write(data, 0, length);
		}

		public void flush() {
		}

		public void finish(boolean delimit) {
			// Records the flag, so finished is true only after finish(true).
			finished = delimit;
		}
	}

	/** Gives the bytes of an array. */
	static ByteSource source(byte[] bytes) {
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		return new ByteSource() {
			public int read() {
				return in.read();
			}

			public int readBytes(byte[] b, int length) {
				return in.read(b, 0, length);
			}

			public boolean markSupported() {
				return false;
			}
		};
	}

	static byte[] readAll(ChunkedStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[70000];
		// Stops when a read returns 0 or -1.
		for (int n; (n = in.readBytes(b, b.length)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	static final byte[] PREFIX = { 'b', 4, 'd', 'a', 't', 'a', 0, 0, 0, 0 };

	@Test
	void chunkedDataIsFramedAndReadBack() {
		byte[] data = CompressionTest.sample(300_000);
		for (boolean newFormat : new boolean[] { true, false }) {
			// Writer and reader must agree on tag 11, format and prefix for the bytes to read
			// back.
			PacketStream packet = new PacketStream(11, newFormat, PREFIX);
			Collector wire = new Collector();
			packet.setSink(wire);
			ChunkedEncoder encoder = new ChunkedEncoder(16);
			encoder.setSink(packet);
			encoder.write(data, 0, 100_000);
			encoder.write(data, 100_000, 200_000);
			encoder.finish();
			// outputCount must equal the input, proving all 300 000 bytes passed through.
			assertEquals(data.length, encoder.outputCount);
			packet.finish(true);
			assertTrue(wire.finished);

			byte[] bytes = wire.out.toByteArray();
			// New format: tag byte 0xC0 | 11, then a 2^17 partial length; old format: 0x80 | 11 << 2 | 3.
			assertEquals(newFormat ? 0xCB : 0xAF, bytes[0] & 0xff);
			if (newFormat)
				assertEquals(0xF1, bytes[1] & 0xff);
			PacketStream reader = new PacketStream(11, newFormat, PREFIX);
			reader.setSource(source(bytes));
			assertArrayEquals(data, readAll(reader));
		}
	}

	@Test
	void packetReadErrors() {
		PacketStream noSource = new PacketStream(11, true, PREFIX);
		// Reading before setSource fails with code 0x69.
		assertEquals(0x69, assertThrows(ServiceException.class, noSource::read).getCode());

		PacketStream packet = new PacketStream(11, true, PREFIX);
		Collector wire = new Collector();
		packet.setSink(wire);
		// 200 000 bytes exceed one 131072-byte chunk, so a second length header follows the first
		// chunk.
		packet.write(new byte[200_000], 200_000);
		packet.finish(false);
		byte[] bytes = wire.out.toByteArray();
		// Cut inside the second length header: the framing asks for bytes the source no longer has.
		PacketStream reader = new PacketStream(11, true, PREFIX);
		// Keeps the tag and length byte, the first 131072-byte chunk, and 2 bytes of the next
		// header.
		reader.setSource(source(Arrays.copyOf(bytes, 2 + 131072 + 2)));
		assertEquals(0x69, assertThrows(ServiceException.class, () -> readAll(reader)).getCode());
	}

	@Test
	void utf8SplitAcrossAppendsIsDecodedWhole() throws CoreException {
		// Characters of 1, 2, 3 and 4 UTF-8 bytes plus b: 11 bytes in all.
		String text = "aé€😀b";
		byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
		ByteArrayBuilder builder = new ByteArrayBuilder(4);
		StringBuilder decoded = new StringBuilder();
		for (int at = 0; at < utf8.length; at += 2) {
			// The third argument is an end index. Feeding 2 bytes at a time splits é, € and the
			// emoji across appends.
			builder.append(utf8, at, Math.min(at + 2, utf8.length));
			// Only complete characters are returned; a trailing partial sequence waits for the
			// next append.
			decoded.append(builder.takeUtf8String());
		}
		assertEquals(text, decoded.toString());
		// After the last piece no partial bytes remain.
		assertEquals(0, builder.length());
	}

	@Test
	void streamBufferCountsTransfer(@TempDir Path dir) throws IOException {
		StreamBuffer transfer = new StreamBuffer(0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		transfer.setOutput(null, out, false);
		transfer.inputStream = new ByteArrayInputStream(new byte[300]);
		byte[] b = new byte[256];
		for (int n; (n = transfer.readBytes(b)) > 0;)
			transfer.writeBytes(Arrays.copyOf(b, n));
		// 600 counts both the 300 bytes read and the 300 written.
		assertEquals(600, transfer.getBytesTransferred());
		assertEquals(300, out.size());

		StreamBuffer toFile = new StreamBuffer(0);
		toFile.fileName = "out.bin";
		// With no stream given, output goes to fileName inside the directory.
		toFile.setOutput(dir.toString(), null, false);
		toFile.writeBytes(new byte[] { 1, 2, 3 });
		toFile.closeStreams(false);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(dir.resolve("out.bin")));
		// Opening the same, now existing, file again with false as the last argument fails with
		// code 613.
		ServiceException e = assertThrows(ServiceException.class, () -> toFile.setOutput(dir.toString(), null, false));
		assertEquals(613, e.getCode());
	}

	@Test
	void cacheOutputStreamTeesAndLogsCacheFailures() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheStream cache = new CacheStream();
		CacheOutputStream tee = new CacheOutputStream(out, cache, null);
		tee.write("cached".getBytes());
		tee.write('!');
		tee.close();
		assertEquals("cached!", out.toString());
		assertEquals("cached!", cache.toString());

		IOException failure = new IOException("disk full");
		CacheStream broken = new CacheStream() {
			@Override
			public void write(int b) {
				// The cache failure arrives wrapped, with the IOException as its cause.
				throw new IllegalStateException(failure);
			}
		};
		List<LogRecord> logged = new ArrayList<>();
		// The context below carries the same name, and the test expects the failure record on this
		// logger.
		Logger log = Logger.getLogger("issue14");
		// Parent handlers are off so the record is not printed to the console.
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		});
		out.reset();
		CacheOutputStream logging = new CacheOutputStream(out, broken, new ConnectionContext("issue14"));
		logging.write('x');
		// The main stream still receives the byte although the cache write failed.
		assertEquals("x", out.toString());
		assertSame(failure, logged.get(0).getThrown().getCause());
		logging.ignoreWriteErrors = false;
		// With ignoreWriteErrors false, the cache failure propagates instead of being logged.
		assertThrows(IllegalStateException.class, () -> logging.write('y'));
	}

	@Test
	void clearableCacheGroupClearsAllQueues() throws Exception {
		ClearableCacheGroup group = new ClearableCacheGroup();
		List<ByteQueue> queues = new ArrayList<>();
		// Every declared field is cast to ByteQueue, so a field of any other type would make the
		// test throw ClassCastException.
		for (var field : ClearableCacheGroup.class.getDeclaredFields()) {
			field.setAccessible(true);
			ByteQueue q = (ByteQueue) field.get(group);
			q.appendByte((byte) 1);
			queues.add(q);
		}
		group.clearAll();
		// Four queues were found, and each had one byte before clearAll.
		assertEquals(4, queues.size());
		for (ByteQueue q : queues)
			assertEquals(0, q.size());
	}
}
