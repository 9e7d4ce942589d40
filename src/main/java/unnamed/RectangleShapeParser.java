/*
 * Builds a RectangleShape from one JSON object by matching each key against NAMES by index, in any
 * order: "nm" gives the name, "p" the position through parseSplitPath, "s" the size through
 * parseScaleKeyframes, and "hd" and "d" give the two flags.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class RectangleShapeParser {
  private static final JsonReader.a NAMES = JsonReader.a.a("nm", "p", "s", "hd", "d");

  public static RectangleShape parse(
      JsonReader reader, ApiCallback callback, int currentProcessImageIndex) throws IOException {
    String name = null;
    KeyframeProvider<PointF, PointF> position = null;
    PointKeyframeContainer size = null;
    boolean hidden = false;
    // Without a "d" key, reversed follows the caller's index (3 gives true, anything else false);
    // a "d" value from n0 replaces it and is true only when it equals 3.
    boolean reversed = currentProcessImageIndex == 3;

    while (reader.z()) {
      switch (reader.Q0(NAMES)) {
        case 0:
          name = reader.u0();
          break;
        case 1:
          position = AnimatablePathValueParser.parseSplitPath(reader, callback);
          break;
        case 2:
          size = KeyframeParsers.parseScaleKeyframes(reader, callback);
          break;
        case 3:
          hidden = reader.J();
          break;
        case 4:
          reversed = reader.n0() == 3;
          break;
        default:
          reader.R0();
          reader.b1();
      }
    }

    return new RectangleShape(name, position, size, reversed, hidden);
  }
}
