/*
 * Collects buffer, chunk, count-limit, charset and open-option settings through chained setters
 * that return asThis(), then applies them when opening a stream, writer, path or character content
 * from the origin returned by getOriginOrThrow(). Buffer sizes pass through limiter, which by
 * default is clampSize, so a size above maxCount raises IllegalArgumentException. setBufferSize
 * reads chunkSize and maxCount when it is called, so set those first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.function.IntUnaryOperator;

public abstract class BaseIoBuilder<T, B extends BaseIoBuilder<T, B>> extends SourceBuilder<T, B> {

    public static final int MAX_LENGTH = Integer.MAX_VALUE;

    public static final OpenOption[] DEFAULT_OPTIONS = FileUtils4.DEFAULT_OPEN_OPTIONS;


    /**
     * Bound to this instance's clampSize, so it reads maxCount when applied rather than when
     * built. setLimiter(null) restores it.
     */
    public final IntUnaryOperator identityLimiter;

    public IntUnaryOperator limiter;

    public int bufferSize;
    public int chunkSize;

    public int maxCount;
    public Charset readCharset;
    public Charset writeCharset;

    public OpenOption[] options;

    public BaseIoBuilder() {
        identityLimiter = this::clampSize;
        limiter = identityLimiter;
        bufferSize = 8192;
        chunkSize = 8192;
        maxCount = Integer.MAX_VALUE;
        options = DEFAULT_OPTIONS;
        readCharset = Charset.defaultCharset();
        writeCharset = Charset.defaultCharset();
    }

    /**
     * With the default limiter the length comes back unchanged unless it exceeds maxCount, in
     * which case this throws.
     */
    public final int applyLimit(final int length) {
        return limiter.applyAsInt(length);
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public int getChunkSize() {
        return this.chunkSize;
    }

    public CharSequence readCharSequence() throws IOException {
        return getOriginOrThrow().getCharSequence(getReadCharset());
    }

    public Charset getReadCharset() {
        return this.readCharset;
    }

    public Charset getWriteCharset() {
        return this.writeCharset;
    }

    public InputStream openInputStream() throws IOException {
        return getOriginOrThrow().getInputStream(getOptions());
    }

    public OpenOption[] getOptions() {
        return this.options;
    }

    public OutputStream openOutputStream() throws IOException {
        return getOriginOrThrow().getOutputStream(getOptions());
    }

    public Path getPath() {
        return getOriginOrThrow().getPath();
    }

    public Writer openWriter() throws IOException {
        return getOriginOrThrow().getWriter(this.getWriteCharset(), this.getOptions());
    }

    /**
     * With maxCount 4096, a length of 4096 returns 4096 and a length of 8192 throws. throwTooLarge
     * is declared to return int, which lets it stand in the conditional.
     */
    public final int clampSize(final int length) {
        return length > maxCount ? throwTooLarge(length, maxCount) : length;
    }

    public B setBufferSize(final int bufferSize) {
        // A zero or negative size falls back to chunkSize before limiting. For example, 0 with
        // chunkSize 8192 becomes 8192, which throws if maxCount is below that.
        this.bufferSize = applyLimit(bufferSize <= 0 ? chunkSize : bufferSize);
        return asThis();
    }

    public B setBufferSizeBoxed(final Integer bufferSize) {
        // A null value maps to chunkSize and then takes the same limit path as the int setter.
        setBufferSize(bufferSize != null ? bufferSize : chunkSize);
        return asThis();
    }

    public B setLimiter(final IntUnaryOperator limiter) {
        this.limiter = limiter == null ? identityLimiter : limiter;
        return asThis();
    }

    public B setChunkSize(final int chunkSize) {
        this.chunkSize = chunkSize;
        return asThis();
    }

    public B setMaxCount(final int maxCount) {
        // Zero or negative means no limit.
        this.maxCount = maxCount <= 0 ? Integer.MAX_VALUE : maxCount;
        return asThis();
    }

    public B setReadCharset(final String readCharset) {
        return setReadCharsetValue(CharsetResolver.forNameOr(readCharset, writeCharset));
    }

    public B setReadCharsetValue(Charset readCharset) {
        // writeCharset is the fallback here, so the outcome depends on the write charset at call
        // time. Set the write charset first.
        readCharset = CharsetResolver.firstNonNull(readCharset, writeCharset);
        this.readCharset = readCharset;
        return asThis();
    }

    public B setWriteCharset(final Charset writeCharset) {
        this.writeCharset = writeCharset;
        return asThis();
    }

    public B setOptions(final OpenOption... options) {
        // A null argument restores DEFAULT_OPTIONS. Otherwise the given array is stored as passed.
        this.options = options == null ? DEFAULT_OPTIONS : options;
        return asThis();
    }

    /**
     * Never returns normally. The message prints both numbers with grouping separators.
     */
    public final int throwTooLarge(final int size, final int maxCount) {
        throw new IllegalArgumentException(String.format("Request %,d exceeds maximum %,d", size, maxCount));
    }
}
