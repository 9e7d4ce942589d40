/*
 * Stream codec whose single int level option is stored as one byte holding the level minus one.
 * Encoding reads the level from the options object, defaulting to 1. Decoding and readOptions
 * recover it from the context's property bytes, and both directions wrap the stream with
 * DeltaOptions.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.tukaani.xz.UnsupportedOptionsException;

/** A codec configured by a single int option, stored as one byte holding the value minus one. */
public final class XzCompressionCodec extends OptionedStreamCodec {
  public XzCompressionCodec() {
    super(Number.class);
  }

  @Override
  public InputStream openDecodingStream(
      String filterId,
      InputStream in,
      long inLength,
      CodecContext context,
      byte[] properties,
      int inflateHintMode) throws IOException {
    return new DeltaOptions(getPresetLevel(context)).wrapInputStream(in);
  }

  @Override
  public OutputStream openEncodingStream(OutputStream out, Object optionsObj) throws IOException {
    int level = OptionedStreamCodec.toIntOption(optionsObj, 1);
    try {
      return new DeltaOptions(level).wrapOutputStream(new FinishingOutputStream(out));
    } catch (UnsupportedOptionsException e) {
      throw new IOException(e.getMessage());
    }
  }

  @Override
  public byte[] serializeOptions(Object optionsObj) {
    // Level 4 is stored as byte 3; the cast keeps only the low eight bits.
    return new byte[] {(byte) (OptionedStreamCodec.toIntOption(optionsObj, 1) - 1)};
  }

  @Override
  public Object readOptions(CodecContext context, InputStream deflated) {
    return getPresetLevel(context);
  }

  public final int getPresetLevel(CodecContext context) {
    // Missing or empty properties mean level 1; the mask reads the byte as unsigned, so byte 3
    // gives 4 and byte 0xFF gives 256.
    return context.properties == null || context.properties.length == 0
        ? 1
        : (1 + (context.properties[0] & 0xFF));
  }
}
