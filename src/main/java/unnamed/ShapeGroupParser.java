/*
 * Builds a Shape from one JSON object: it reads the group's name, its hidden flag and an array of
 * child items, each parsed by ContentParser. Child items that parse to null are dropped, and other
 * keys go to the default branch.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeGroupParser {
  public static final JsonReader.a NAMES = JsonReader.a.a("nm", "hd", "it");

  public static Shape parseShapeGroup(
      JsonReader reader, LottieComposition composition)
      throws IOException {
    String name = null;
    boolean hidden = false;
    List<LayerFactory> items = new ArrayList<>();

    while (reader.z()) {
      switch (reader.Q0(NAMES)) {
        case 0:
          name = reader.u0();
          break;
        case 1:
          hidden = reader.J();
          break;
        case 2:
          reader.s();
          while (reader.z()) {
            LayerFactory newItem = ContentParser.parse(reader, composition);
            // Children for which ContentParser returns null are left out, so items can be shorter
            // than the JSON array.
            if (newItem != null) {
              items.add(newItem);
            }
          }
          reader.u();
          break;
        default:
          reader.b1();
      }
    }

    // If a key is absent, its default stands: name stays null and hidden stays false.
    return new Shape(name, items, hidden);
  }
}
