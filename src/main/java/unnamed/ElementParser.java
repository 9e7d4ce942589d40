/*
 * Parses one JSON object of a Lottie composition into a NamedElement. It reads the "nm" key as the
 * name, the "r" key as a float animation and the "hd" key as a hidden flag, and skips any other
 * key. A hidden element yields null instead of an element.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import androidx.annotation.Nullable;

public class ElementParser {
    public static final JsonReader.a NAME_KEYS = JsonReader.a.a("nm", "r", "hd");

    @Nullable
    public static NamedElement parse(JsonReader reader, LottieComposition composition) throws IOException {
        String name = null;
        boolean isHidden = false;
        FloatKeyframeAnimation rotation = null;
        while (reader.z()) {
            // Cases 0, 1 and 2 follow the positions of "nm", "r" and "hd" in NAME_KEYS, so
            // reordering either side breaks the mapping.
            switch (reader.Q0(NAME_KEYS)) {
                case 0:
                    name = reader.u0();
                    break;
                case 1:
                    rotation = KeyframeParsers.parseFloatAnimatable(reader, composition, true);
                    break;
                case 2:
                    isHidden = reader.J();
                    break;
                default:
                    reader.b1();
                    break;
            }
        }
        // A hidden element is dropped even after its name and rotation were parsed. If "nm" or "r"
        // is absent, the element is built with null for that part.
        return isHidden ? null : new NamedElement(name, rotation);
    }

}
