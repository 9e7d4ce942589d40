/*
 * Parses a JSON number as an Integer by reading it as a float, multiplying by scale and rounding,
 * so 2.4 at scale 2 gives 5.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class IntegerValueParser implements ValueParser<Integer> {
  public static final IntegerValueParser INSTANCE = new IntegerValueParser(0);
  
  public IntegerValueParser() {}

  @Override
  public Integer parse(JsonReader reader, float scale) throws IOException {
    return Integer.valueOf(Math.round(JsonValueReader.readFloat(reader) * scale));
  }

  public IntegerValueParser(int unused) {}
}
