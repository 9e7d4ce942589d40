/*
 * Reads a JSON object whose key "a" holds a nested object with the keys fc, sc, sw and t, and
 * builds a KeyMaterialPair from it. parseContainer walks the outer object and delegates to
 * parseStroke for case 0. parseStroke fills four fields through KeyframeParsers. Case numbers
 * follow the positions in NAMES and INNER_NAMES, and any other key falls to the default branch in
 * both loops.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeStrokeParser
{
    public static final JsonReader.a NAMES = JsonReader.a.a("a");
    public static final JsonReader.a INNER_NAMES = JsonReader.a.a("fc", "sc", "sw", "t");

    public static KeyMaterialPair parseContainer(JsonReader jsonReader, lj5 composition)
            throws IOException {

        jsonReader.t();
        KeyMaterialPair pair = null;
        while (jsonReader.z()) {
            switch (jsonReader.Q0(NAMES)) {
                case 0:
                    pair = parseStroke(jsonReader, composition);
                    break;
                default:
                    jsonReader.R0();
                    jsonReader.b1();
            }
        }
        jsonReader.w();

        // When case 0 never occurs, an all-null pair is returned instead of null. If case 0 occurs
        // more than once, the last parsed pair wins.
        if (pair == null) {
            return new KeyMaterialPair(null, null, null, null);
        }
        return pair;
    }

    public static KeyMaterialPair parseStroke(JsonReader jsonReader, lj5 composition)
            throws IOException {
        IntegerKeyframes outterColor = null;
        th outterStroke = null;
        IntegerKeyframes innerColor = null;
        th innerStroke = null;

        jsonReader.t();
        while (jsonReader.z()) {
            // The position in INNER_NAMES picks the slot: fc goes to outterColor, sc to
            // innerColor, sw to outterStroke and t to innerStroke. Absent keys stay null, and the
            // constructor below takes the four values in exactly that order.
            switch (jsonReader.Q0(INNER_NAMES)) {
                case 0:
                    outterColor = KeyframeParsers.parseIntegerKeyframes(jsonReader, composition);
                    break;
                case 1:
                    innerColor = KeyframeParsers.parseIntegerKeyframes(jsonReader, composition);
                    break;
                case 2:
                    outterStroke = KeyframeParsers.parseFloatValue(jsonReader, composition, true);
                    break;
                case 3:
                    // "t"
                    innerStroke = KeyframeParsers.parseFloatValue(jsonReader, composition, true);
                    break;
                default:
                    jsonReader.R0();
                    jsonReader.b1();
            }
        }
        jsonReader.w();

        return new KeyMaterialPair(outterColor, innerColor, outterStroke, innerStroke);
    }
}
