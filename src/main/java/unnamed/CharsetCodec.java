/*
 * Encodes strings to bytes and decodes bytes to strings in one charset. It replaces bad input when
 * lenient is true and reports it otherwise. Every call builds a fresh encoder or decoder, so no
 * coder state is kept between calls. encode sizes its output from the encoder's byte-per-char
 * estimates, grows it through CharsetHelper.expandBuffer when needed, and writes each rejected
 * character as a six-character escape.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public final class CharsetCodec implements TextCodec, CharsetProvider {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final byte[] REPLACEMENT_BYTES = {63};
    public static final char REPLACEMENT_CHAR = '?';
    public static final String REPLACEMENT_STRING = String.valueOf(REPLACEMENT_CHAR);
    public final Charset charset;
    /**
     * When true, createEncoder and createDecoder choose REPLACE actions; when false, they choose
     * REPORT actions.
     */
    public final boolean lenient;

    public CharsetCodec(Charset charset2, boolean z) {
        this.charset = charset2;
        this.lenient = z;
    }

    @Override // unnamed.CharsetProvider
    public Charset getCharset() {
        return this.charset;
    }

    public final CharsetEncoder createEncoder() {
        if (this.lenient) {
            return this.charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE).replaceWith(REPLACEMENT_BYTES);
        }
        return this.charset.newEncoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
    }

    public final CharsetDecoder createDecoder() {
        if (this.lenient) {
            return this.charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE).replaceWith(REPLACEMENT_STRING);
        }
        return this.charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
    }

    @Override // unnamed.CharsetProvider
    public boolean canEncode2(String str) {
        return createEncoder().canEncode(str);
    }

    @Override // unnamed.CharsetProvider
    public ByteBuffer encode(String str) {
        int i;
        CharsetEncoder createEncoder = createEncoder();
        CharBuffer wrap = CharBuffer.wrap(str);
        // Starts at estimateMaxBytes for the whole input. With an average and maximum of one byte
        // per char, 10 chars give ceil(1*9 + 1) = 10 bytes.
        ByteBuffer allocate = ByteBuffer.allocate(estimateMaxBytes(createEncoder, wrap.remaining()));
        CharBuffer charBuffer = null;
        while (wrap.hasRemaining()) {
            // Malformed or unmappable results can only come back when lenient is false, since
            // REPLACE actions substitute instead. End-of-input is signalled only after the loop.
            CoderResult encode = createEncoder.encode(wrap, allocate, false);
            if (encode.isMalformed() || encode.isUnmappable()) {
                // Unencodable characters are written as "%Uxxxx" escapes, so grow the buffer for them first
                if (estimateBytes(createEncoder, encode.length() * 6) > allocate.remaining()) {
                    // Counts 6 for each remaining char that cannot be encoded and 1 for each other
                    // char, then grows the buffer by the estimated byte shortfall for that count.
                    int position = wrap.position();
                    int i2 = 0;
                    while (position < wrap.limit()) {
                        i2 += !createEncoder.canEncode(wrap.get(position)) ? 6 : 1;
                        position++;
                    }
                    allocate = CharsetHelper.expandBuffer(allocate, estimateBytes(createEncoder, i2) - allocate.remaining());
                }
                if (charBuffer == null) {
                    charBuffer = CharBuffer.allocate(6);
                }
                // Each wrap.get() consumes one of the encode.length() rejected chars and writes
                // its escape in its place.
                for (i = 0; i < encode.length(); i++) {
                    allocate = encodeFully(createEncoder, encodeUnicodeEscape(charBuffer, wrap.get()), allocate);
                }
            } else if (encode.isOverflow()) {
                allocate = CharsetHelper.expandBuffer(allocate, estimateBytes(createEncoder, wrap.remaining()));
            } else if (encode.isUnderflow() || encode.isError()) {
                break;
            }
        }
        createEncoder.encode(wrap, allocate, true);
        // Sets the limit to the bytes written and rewinds, so the caller reads from index 0.
        allocate.limit(allocate.position());
        allocate.rewind();
        return allocate;
    }

    @Override // unnamed.TextCodec
    public String decode2(byte[] bArr) throws IOException {
        return createDecoder().decode(ByteBuffer.wrap(bArr)).toString();
    }

    /**
     * Returns the possibly replaced buffer, so callers must keep using the returned one.
     */
    public static ByteBuffer encodeFully(CharsetEncoder charsetEncoder, CharBuffer charBuffer, ByteBuffer byteBuffer) {
        while (charBuffer.hasRemaining()) {
            if (charsetEncoder.encode(charBuffer, byteBuffer, false).isOverflow()) {
                byteBuffer = CharsetHelper.expandBuffer(byteBuffer, estimateBytes(charsetEncoder, charBuffer.remaining()));
            }
        }
        return byteBuffer;
    }

    public static CharBuffer encodeUnicodeEscape(CharBuffer charBuffer, char c) {
        // Reuses the caller's 6-char buffer. It resets the buffer, writes '%', 'U' and four hex
        // digits from the highest nibble ('\f' is 12) down, then flips it for reading; 'é'
        // (0x00E9) gives %U00E9.
        charBuffer.position(0).limit(6);
        charBuffer.put('%');
        charBuffer.put('U');
        char[] cArr = HEX_DIGITS;
        charBuffer.put(cArr[(c >> '\f') & 15]);
        charBuffer.put(cArr[(c >> 8) & 15]);
        charBuffer.put(cArr[(c >> 4) & 15]);
        charBuffer.put(cArr[c & 15]);
        charBuffer.flip();
        return charBuffer;
    }

    public static int estimateMaxBytes(CharsetEncoder charsetEncoder, int i) {
        // Reserves the maximum for one char and the average for the rest. An empty string gives
        // maxBytesPerChar minus averageBytesPerChar, rounded up.
        return (int) Math.ceil((double) ((charsetEncoder.averageBytesPerChar() * ((float) (i - 1))) + charsetEncoder.maxBytesPerChar()));
    }

    public static int estimateBytes(CharsetEncoder charsetEncoder, int i) {
        // Average-based estimate, rounded up: 6 chars at 1.1 bytes each give ceil(6.6) = 7.
        return (int) Math.ceil((double) (charsetEncoder.averageBytesPerChar() * ((float) i)));
    }
}
