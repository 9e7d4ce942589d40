/*
 * Reads one trim path object from Lottie JSON and builds a ShapeTrimPath from the keys it finds.
 * Start, end and offset are parsed as animatable floats against the composition, while the name,
 * type id and hidden flag are read directly from the reader.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeTrimPathParser {
  /**
   * Order matters: switch cases 0 to 5 follow this list, so s is start, e is end, o is offset, nm
   * is name, m is type and hd is hidden.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");

  public static ShapeTrimPath parse(
      JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    ShapeTrimPath.Type type = null;
    AnimatableFloatValue start = null;
    AnimatableFloatValue end = null;
    AnimatableFloatValue offset = null;
    boolean hidden = false;

    while (reader.z()) {
      switch (reader.Q0(NAMES)) {
        case 0:
          start = KeyframeParsers.parseFloatAnimatable(reader, composition, false);
          break;
        case 1:
          end = KeyframeParsers.parseFloatAnimatable(reader, composition, false);
          break;
        case 2:
          offset = KeyframeParsers.parseFloatAnimatable(reader, composition, false);
          break;
        case 3:
          name = reader.u0();
          break;
        case 4:
          type = ShapeTrimPath.Type.forId(reader.n0());
          break;
        case 5:
          hidden = reader.J();
          break;
        default:
          reader.b1();
      }
    }
    // Keys missing from the object leave their value null, or false for hidden.
    return new ShapeTrimPath(name, type, start, end, offset, hidden);
  }
}
