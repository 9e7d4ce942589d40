package unnamed;

import java.util.function.Function;

public final class StringDecoder implements Function {

  public StringDecoder() {}

  @Override
  public final Object apply(final Object arg) {
    return decode((String) arg);
  }

  /**
   * The device data that the HiPlay service hands over is plain JSON text, so it is returned as it is.
   */
  public static String decode(String text) {
    return text;
  }

  public StringDecoder(int i) {}

}
