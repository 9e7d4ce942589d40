/*
 * Converts between strings and UTF-8 using an encoder, a decoder and an output buffer that can
 * grow, kept per thread in CODER_CACHE. encodedLength encodes the whole sequence into that buffer
 * and returns its byte count. encodeInto copies those bytes into the caller's buffer, encoding
 * first only when it receives a different sequence object. Because the buffer is per thread, both
 * calls must run on the same thread to share the encoded bytes.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;

public class Utf8Codec extends AbstractCharsetCodec
{
    public static final ThreadLocal<CoderState> CODER_CACHE = ThreadLocal.withInitial(CoderState::new);

    public static class CoderState
    {
        public final CharsetEncoder encoder = StandardCharsets.UTF_8.newEncoder();
        public final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
        public CharSequence lastSequence = null;
        public ByteBuffer encodeBuffer = null;
    }

    public Utf8Codec()
    {
        super(0);
    }

    public static CoderState createCoderState()
    {
        return new CoderState();
    }

    /**
     * Like createCoderState, this returns a fresh state that is not connected to CODER_CACHE.
     */
    public static CoderState newCoderState()
    {
        return new CoderState();
    }

    @Override
    public String decode(ByteBuffer buf, int offset, int len)
    {
        CharsetDecoder decoder = CODER_CACHE.get().decoder;
        decoder.reset();

        // Working on a duplicate leaves the caller's position and limit unchanged.
        buf = buf.duplicate();
        ((Buffer) buf).position(offset);
        ((Buffer) buf).limit(offset + len);

        try
        {
            return decoder.decode(buf).toString();
        }
        catch (CharacterCodingException e)
        {
            throw new IllegalArgumentException("Bad encoding", e);
        }
    }

    @Override
    public void encodeInto(CharSequence s, ByteBuffer buf)
    {
        CoderState cached = CODER_CACHE.get();
        // This is a reference check, not equals, so an equal but distinct sequence is encoded
        // again.
        if (cached.lastSequence != s)
        {
            encodedLength(s);
        }

        buf.put(cached.encodeBuffer);
    }

    @Override
    public int encodedLength(CharSequence s)
    {
        CoderState cached = CODER_CACHE.get();
        // For example, with 3 bytes per character for UTF-8, 50 characters estimate 150 bytes,
        // while 10 characters estimate 30, which is raised to 128 below.
        int outputEstimate = (int) ((float) s.length() * cached.encoder.maxBytesPerChar());

        int allocateEstimate = Math.max(128, outputEstimate);
        // The buffer is only replaced when it is too small, so it only grows and is otherwise
        // reused.
        if (cached.encodeBuffer == null || cached.encodeBuffer.capacity() < allocateEstimate)
        {
            cached.encodeBuffer = ByteBuffer.allocate(allocateEstimate);
        }
        ((Buffer) cached.encodeBuffer).clear();

        cached.lastSequence = s;

        CharBuffer inputBuf = (s instanceof CharBuffer) ? (CharBuffer) s : CharBuffer.wrap(s);

        CoderResult result = cached.encoder.encode(inputBuf, cached.encodeBuffer, true);
        if (result.isError())
        {
            try
            {
                result.throwException();
            }
            catch (CharacterCodingException e)
            {
                throw new IllegalArgumentException("bad character encoding", e);
            }
        }

        ((Buffer) cached.encodeBuffer).flip();
        // After the flip the limit equals the number of bytes written, so remaining is the exact
        // encoded length.
        return cached.encodeBuffer.remaining();
    }
}
