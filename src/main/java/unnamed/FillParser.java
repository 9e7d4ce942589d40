/*
 * Reads one fill object from a JSON reader and builds a FillContent from its name, colour,
 * opacity, enabled flag, fill rule and hidden flag. Each key is routed by the switch below, whose
 * case numbers match the key positions in FIELD_NAMES, and fields absent from the input keep their
 * starting values.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.Collections;

public class FillParser {

  /**
   * Order matters: index 0 is "nm" and index 5 is "hd", matching the cases below, so reordering
   * these keys without changing the switch would send values to the wrong fields.
   */
  public static final JsonReader.Options FIELD_NAMES =
      JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");

  public static FillContent parse(JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    AnimatableColorValue color = null;
    AnimatableIntegerValue opacity = null;
    boolean fillEnabled = false;
    boolean hidden = false;
    // Starts at 1 so that input without an "r" key ends up as WINDING below.
    int fillType = 1;

    while (reader.z()) {
      switch (reader.Q0(FIELD_NAMES)) {
        case 0:
          name = reader.u0();
          break;
        case 1:
          color = KeyframeParsers
              .parseScalarKeyframes(reader, composition);
          break;
        case 2:
          opacity = KeyframeParsers.parseVectorKeyframes(reader, composition);
          break;
        case 3:
          fillEnabled = reader.J();
          break;
        case 4:
          fillType = reader.n0();
          break;
        case 5:
          hidden = reader.J();
          break;
        default:
          // Unknown key: skip it
          reader.R0();
          reader.b1();
      }
    }
    // Default to full opacity when none was given
    if (opacity == null) {
      opacity = new AnimatableIntegerValue(
          Collections.singletonList(new Keyframe<>(100)),
          0
      );
    }

    // Only exactly 1 selects WINDING; any other number, such as 0 or 2, gives EVEN_ODD.
    Path.FillType fillTypeEnum = fillType == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;

    // color stays null if no "c" key was read, and it is passed on as is.
    return new FillContent(name, fillEnabled, fillTypeEnum, color, opacity, hidden);
  }
}
