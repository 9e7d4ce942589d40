package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Charset helper methods.
 */
public abstract class CharsetHelper {

    /* Factories */

    /** A default UTF-8 codec */
    public static final TextCodec UTF8 = codecForCharset(StandardCharsets.UTF_8);

    /** 根据字符集名称构造编解码器 */
    public static TextCodec codecForName(final String charsetName) {
        // Unknown names fall back to the default charset. The UTF-8 flag uses the resolved
        // charset's canonical name.
        final var charset = charsetForName(charsetName);
        return new CharsetCodec(charset, isUtf8Name(charset.name()));
    }

    /** 根据字符集构造编解码器 */
    public static TextCodec codecForCharset(final Charset charset) {
        return new CharsetCodec(CharsetSupport.nonNullOrDefault(charset), isUtf8Charset(CharsetSupport.nonNullOrDefault(charset)));
    }

    /* Charset methods */

    /**
     * 读取已有字节拓展
     *
     * @param buffer      缓冲区
     */
    public static ByteBuffer expandBuffer(final ByteBuffer buffer, final int newSize) {
        ((Buffer) buffer).limit(buffer.position());
        ((Buffer) buffer).rewind();

        // The old buffer is read from index 0 up to its old position. The new capacity is the old
        // capacity plus newSize, and the result is positioned just after the copied bytes.
        final ByteBuffer newBuffer = ByteBuffer.allocate(buffer.capacity() + newSize);
        newBuffer.put(buffer);
        return newBuffer;
    }

    /**
     * 是否为 UTF-8 编码
     *
     * @param name 字符集名称
     * @return 是否为 UTF-8 编码
     */
    public static boolean isUtf8Name(final String name) { return isUtf8(name == null ? Charset.defaultCharset().name() : name); }

    /**
     * 是否为 UTF-8 编码
     *
     * @param charset 字符集
     * @return 是否为 UTF-8 编码
     */
    public static boolean isUtf8Charset(final Charset charset) { return isUtf8(CharsetSupport.nonNullOrDefault(charset).name()); }

    /**
     * Matches the canonical name or any alias, ignoring case. A null name gives false.
     */
    public static boolean isUtf8(final String name) {
        final Charset utf8 = StandardCharsets.UTF_8;
        return utf8.name().equalsIgnoreCase(name) || utf8.aliases().stream().anyMatch(v -> v.equalsIgnoreCase(name));
    }

    /**
     * 判断字符集是否相等
     *
     * @param first  字符集名称 1
     * @param second 字符集名称 2
     * @return 是否相等
     */
    public static boolean namesEqualIgnoreCase(final String first, final String second) {
        // second must not be null. A null first gives false.
        return second.equalsIgnoreCase(first);
    }

    /**
     * 根据字符集名称获取 Charset
     *
     * @param name 字符集名称
     * @return Charset
     */
    public static Charset charsetForName(final String name) {
        Charset charset = Charset.defaultCharset();
        // Only UnsupportedCharsetException falls back to the default.
        try { charset = CharsetSupport.forName(name); } catch (UnsupportedCharsetException ignored) { }
        return charset;
    }

}
