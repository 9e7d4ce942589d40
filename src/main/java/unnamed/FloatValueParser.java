package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/** Animation value parser for a {@link Float} value multiplied by the given scale. */
public class FloatValueParser implements ValueParser<Float> {
  public static final FloatValueParser INSTANCE = new FloatValueParser();

  public FloatValueParser() {}

  @Override
  public Float parse(JsonReader reader, float scale) throws IOException {
    // Example: a JSON value of 0.5 parsed with scale 2 yields 1.0.
    return JsonUtils.valueFromObject(reader) * scale;
  }
}
