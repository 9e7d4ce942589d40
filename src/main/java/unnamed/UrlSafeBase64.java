package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.util.encoders.DecoderException;
import org.bouncycastle.util.encoders.EncoderException;

/**
 * Static URL-safe Base64 helpers sharing one codec instance.
 */
public class UrlSafeBase64
{
    public static final Base64Codec codec = new UrlSafeBase64Alphabet();

    /**
     * encode the input data producing a URL safe base64 encoded byte array.
     *
     * @return a byte array containing the URL safe base64 data.
     */
    public static byte[] encodeBytes(
            byte[] data)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try
        {
            // data.length is read inside the try, so null input surfaces here as EncoderException
            // rather than NullPointerException.
            codec.encode(data, 0, data.length, bOut);
        }
        catch (Exception e)
        {
            // Every exception, checked or not, is wrapped, so the byte-array forms declare no
            // IOException.
            throw new EncoderException(ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("exception encoding URL safe base64 data: ")), e);
        }

        return bOut.toByteArray();
    }

    /**
     * Encode the byte data to URL safe base64 writing it to the given output stream.
     *
     * @return the number of bytes produced.
     */
    public static int encodeBytesTo(
            byte[] data,
            OutputStream out)
            throws IOException
    {
        // Stream errors propagate as unwrapped IOException, and null data throws before the codec
        // runs.
        return codec.encode(data, 0, data.length, out);
    }

    /**
     * decode the URL safe base64 encoded input data.
     *
     * @return a byte array representing the decoded data.
     */
    public static byte[] decodeBytes(
            byte[] data)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try
        {
            codec.decode(data, 0, data.length, bOut);
        }
        catch (Exception e)
        {
            // Any decode failure surfaces as DecoderException with the original as cause.
            throw new DecoderException(ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("exception decoding URL safe base64 string: ")), e);
        }

        return bOut.toByteArray();
    }

    /**
     * decode the URL safe base64 encoded input data writing it to the given output stream.
     *
     * @return the number of bytes produced.
     */
    public static int decodeBytesTo(
            byte[] data,
            OutputStream out)
            throws IOException
    {
        return codec.decode(data, 0, data.length, out);
    }

    /**
     * decode the URL safe base64 encoded string data.
     *
     * @return a byte array representing the decoded data.
     */
    public static byte[] decodeString(
            String data)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try
        {
            codec.decode(data, bOut);
        }
        catch (Exception e)
        {
            throw new DecoderException(ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("exception decoding URL safe base64 string: ")), e);
        }

        return bOut.toByteArray();
    }

    /**
     * decode the URL safe base64 encoded string data writing it to the given output stream.
     *
     * @return the number of bytes produced.
     */
    public static int decodeStringTo(
            String data,
            OutputStream out)
            throws IOException
    {
        // Unlike decodeString, exceptions here reach the caller unwrapped.
        return codec.decode(data, out);
    }
}
