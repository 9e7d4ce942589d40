/*
 * Builds a Mask from one JSON object read through a JsonReader. It walks the object's keys, turns
 * the "mode" code into a mask mode, hands "pt" and "o" to KeyframeParsers, reads "inv" as a flag,
 * and gives the four values to the Mask constructor.
 */
package unnamed;

import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MaskParser {
    public static Mask parseMask(JsonReader reader, LottieComposition composition) throws IOException {
        // A value stays null, or false for inverted, when its key never appears, so a mask without
        // "mode" gets a null mode.
        Mask.MaskMode maskMode = null;
        AnimatableIntegerValue opacity = null;
        AnimatableShapeValue maskPath = null;
        boolean inverted = false;

        reader.t();
        while (reader.z()) {
            String name = reader.p0();
            switch (name) {
                case "mode":
                    String mode = reader.u0();
                    switch (mode) {
                        // An unrecognized code such as "x" is logged and becomes add instead of
                        // failing.
                        case "a":
                            maskMode = Mask.MaskMode.MASK_MODE_ADD;
                            break;
                        case "s":
                            maskMode = Mask.MaskMode.MASK_MODE_SUBTRACT;
                            break;
                        case "n":
                            maskMode = Mask.MaskMode.MASK_MODE_NONE;
                            break;
                        case "i":
                            // Intersect records a warning on the composition but keeps its own
                            // mode.
                            composition.addWarning(
                                    "Animation contains intersect masks. They are not supported but will be treated like add masks.");
                            maskMode = Mask.MaskMode.MASK_MODE_INTERSECT;
                            break;
                        default:
                            LogFacade.info("Unknown mask mode " + mode + ". Defaulting to Add.");
                            maskMode = Mask.MaskMode.MASK_MODE_ADD;
                            break;
                    }
                    break;
                case "pt":
                    maskPath = KeyframeParsers.parseTextKeyframes(reader, composition);
                    break;
                case "o":
                    opacity = KeyframeParsers.parseVectorKeyframes(reader, composition);
                    break;
                case "inv":
                    inverted = reader.J();
                    break;
                // Keys other than these four are passed to the reader and not stored.
                default:
                    reader.b1();
            }
        }
        reader.w();

        // Key order doesn't matter, and a repeated key keeps its last value.
        return new Mask(maskMode, maskPath, opacity, inverted);
    }
}
