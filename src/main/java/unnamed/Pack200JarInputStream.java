/*
 * Turns a Pack200 archive, given as a stream or a file, into a readable JAR byte stream. The full
 * constructor unpacks everything into a StreamBridge chosen by the Pack200Strategy, and read,
 * skip, mark, reset and available then go to the bridge's input stream. close stops the bridge and
 * closes the source stream if one was given. The eight shorter constructors only fill in defaults:
 * IN_MEMORY mode and no extra properties.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.jar.JarOutputStream;

import org.apache.commons.compress.compressors.pack200.Pack200Strategy;

public class Pack200JarInputStream extends CountingCompressorInputStream {

	/**
	 * Compared byte for byte by startsWithSignature to recognise Pack200 data from a header.
	 */
	public static final byte[] SIGNATURE = { (byte) 0xCA, (byte) 0xFE, (byte) 0xD0, (byte) 0x0D };
	public static final int SIGNATURE_LENGTH = SIGNATURE.length;

	/**
	 * Null when the archive came from a file, in which case close() has no source to close.
	 */
	public final InputStream source;
	public final StreamBridge bridge;

	public Pack200JarInputStream(File pack200File) throws IOException {
		this((InputStream) null, pack200File, Pack200Strategy.IN_MEMORY, (Map<String,String>) null);
	}

	public Pack200JarInputStream(File pack200File, Map<String,String> properties) throws IOException {
		this((InputStream) null, pack200File, Pack200Strategy.IN_MEMORY, properties);
	}

	public Pack200JarInputStream(File pack200File, Pack200Strategy mode) throws IOException {
		this((InputStream) null, pack200File, mode, (Map<String,String>) null);
	}

	public Pack200JarInputStream(File pack200File, Pack200Strategy mode, Map<String,String> properties) throws IOException {
		this((InputStream) null, pack200File, mode, properties);
	}

	public Pack200JarInputStream(InputStream pack200Stream) throws IOException {
		this(pack200Stream, (File) null, Pack200Strategy.IN_MEMORY, (Map<String,String>) null);
	}

	public Pack200JarInputStream(InputStream pack200Stream, Map<String,String> properties) throws IOException {
		this(pack200Stream, (File) null, Pack200Strategy.IN_MEMORY, properties);
	}

	public Pack200JarInputStream(InputStream pack200Stream, Pack200Strategy mode) throws IOException {
		this(pack200Stream, (File) null, mode, (Map<String,String>) null);
	}

	public Pack200JarInputStream(InputStream pack200Stream, Pack200Strategy mode, Map<String,String> properties) throws IOException {
		this(pack200Stream, (File) null, mode, properties);
	}

	public Pack200JarInputStream(InputStream pack200Stream, File pack200File,
			Pack200Strategy mode,
			Map<String,String> properties) throws IOException {
		super(0);
		this.source = pack200Stream;
		this.bridge = mode.newStreamBridge();
		// unpack the whole archive into the bridge up front; reads are served from its output
		try (JarOutputStream jarOut = new JarOutputStream(this.bridge)) {
			Pack200Utils.Builder builder = Pack200Utils.newBuilder();
			// Null properties leave the builder's defaults unchanged; given ones are copied over
			// them.
			if (properties != null) {
				builder.properties().putAll(properties);
			}
			// If both a file and a stream are given, the file is unpacked; the stream is still
			// closed by close().
			if (pack200File == null) {
				// The wrapping reader is closed when unpacking ends, including on failure.
				try (ArchiveReader reader = ArchiveReader.wrap(pack200Stream)) {
					builder.unpack(reader, jarOut);
				}
			} else {
				builder.unpackFile(pack200File, jarOut);
			}
		}
	}

	/**
	 * Returns false when fewer than SIGNATURE_LENGTH bytes are available, so a short header never
	 * matches; otherwise the array must hold at least that many bytes.
	 */
	public static boolean startsWithSignature(final byte[] signature, final int length) {
		if (length < SIGNATURE_LENGTH) {
			return false;
		}
		for (int i = 0; i < SIGNATURE_LENGTH; i++) {
			if (signature[i] != SIGNATURE[i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int available() throws IOException {
		return this.getInputStream().available();
	}

	@Override
	public void close() throws IOException {
		try {
			// The source is closed in finally so it is released even when stopping the bridge
			// throws.
			this.bridge.stop();
		} finally {
			if (this.source != null) {
				this.source.close();
			}
		}
	}

	public final InputStream getInputStream() throws IOException {
		return this.bridge.getInputStream();
	}

	@Override
	public synchronized void mark(int limit) {
		// mark cannot throw a checked exception, so a failure to obtain the bridge stream is
		// rethrown unchecked.
		try {
			this.getInputStream().mark(limit);
		} catch (IOException ioe) {
			throw new UncheckedIOException(ioe);
		}
	}

	@Override
	public boolean markSupported() {
		try {
			return this.getInputStream().markSupported();
		} catch (IOException ioe) {
			// A bridge stream that cannot be obtained is reported as not supporting marks rather
			// than as an error.
			return false;
		}
	}

	@Override
	public int read() throws IOException {
		return this.getInputStream().read();
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return this.getInputStream().read(buffer);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return this.getInputStream().read(buffer, offset, length);
	}

	@Override
	public synchronized void reset() throws IOException {
		this.getInputStream().reset();
	}

	@Override
	public long skip(long count) throws IOException {
		// Skipping is delegated to IoUtils2 on the bridge stream rather than to that stream's own
		// skip.
		return IoUtils2.skip(this.getInputStream(), count);
	}
}
