/*
 * Base for codecs that wrap an input stream for decoding, configured by option objects whose
 * accepted classes are fixed at construction. Subclasses must supply openDecodingStream. Encoding
 * throws by default, serialized options are empty, and metadata is null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.stream.Stream;

public abstract class OptionedStreamCodec {
    public final Class<?>[] optionClasses;

    public OptionedStreamCodec(Class<?>... optionClasses) {
        // A null array fails at once. An empty array makes isSupportedOption reject every value.
        this.optionClasses = Objects.requireNonNull(optionClasses, "optionClasses");
    }

    public boolean isSupportedOption(Object value) {
        return Stream.of(optionClasses).anyMatch(clazz -> isInstanceOfClass(value, clazz));
    }

    public abstract InputStream openDecodingStream(String key, InputStream input, long value, CodecContext context,
            byte[] data, final int limit) throws IOException;

    public OutputStream openEncodingStream(OutputStream output, Object value) throws IOException {
        throw new UnsupportedOperationException("Method doesn't support writing");
    }

    public byte[] serializeOptions(Object options) throws IOException {
        return LittleEndianUtil.EMPTY_BYTES;
    }

    public Object readMetadata(CodecContext context, InputStream input) throws IOException {
        return null;
    }

    /**
     * Any Number is narrowed with intValue, so 3.9 gives 3. Null and non-numbers give
     * defaultValue.
     */
    public static int asIntOr(Object value, int defaultValue) {
        if (isOfType(value, Number.class)) {
            return ((Number) value).intValue();
        } else {
            return defaultValue;
        }
    }

    public static boolean isOfType(Object value, Class<?> aClass) {
        return aClass.isInstance(value);
    }

    public static boolean isInstanceOfClass(Object value, Class<?> aClass) {
        return aClass.isInstance(value);
    }

}
