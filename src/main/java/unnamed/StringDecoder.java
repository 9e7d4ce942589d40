package unnamed;

import java.util.function.Function;

public final class StringDecoder implements Function {

  public StringDecoder() {}

  @Override
  public final Object apply(final Object arg) {
    return StringDecoderUtil.decode((String) arg);
  }

  public StringDecoder(int i) {}

}
