/*
 * Turns Lottie JSON position data into animatable values, reading from the shared JsonReader,
 * which must sit at the start of the value being read. parseKeyframes takes either an array of
 * keyframes or one static value. parseSplitPath reads an object with a keyframed path under "k" or
 * separate float animations under "x" and "y", returning the path form when "k" was present and
 * the split form otherwise.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

public class AnimatablePathValueParser {
    /**
     * selectName returns the position in this list: 0 for "k", 1 for "x", 2 for "y", and -1 for
     * any other name.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of("k", "x", "y");

    public static AnimatablePathValue parseKeyframes(JsonReader jsonReader, LottieComposition composition) throws IOException {
        ArrayList arrayList = new ArrayList();
        // An array holds keyframes; anything else is read as a single value and wrapped in one
        // Keyframe.
        if (jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                arrayList.add(DocumentParser.parse(jsonReader, composition));
            }
            jsonReader.endArray();
            KeyframeParser.setEndFrames(arrayList);
        } else {
            arrayList.add(new Keyframe(JsonValues.readValue(jsonReader, FloatConverters.getFloatFactory())));
        }
        return new AnimatablePathValue(arrayList);
    }

    public static AnimatablePointValue<PointF, PointF> parseSplitPath(JsonReader jsonReader, LottieComposition composition) throws IOException {
        AnimatableFloatValue xFloatAnimation = null;
        AnimatableFloatValue yFloatAnimation = null;
        AnimatablePathValue pathAnimation = null;
        boolean shouldLogExpressions = false;

        jsonReader.beginObject();

        // The loop stops only at END_OBJECT, so each case must consume its name and value, unknown
        // ones included.
        while (jsonReader.peek() != JsonReader.Token.END_OBJECT) {

            int index = jsonReader.selectName(NAMES);
            switch (index) {
                case 0:
                    pathAnimation = parseKeyframes(jsonReader, composition);
                    break;
                case 1:
                    // A string here is an expression, not keyframes: it is skipped, and a warning
                    // is added once the object is closed.
                    if (jsonReader.peek() == JsonReader.Token.STRING) {
                        jsonReader.skipValue();
                        shouldLogExpressions = true;
                        break;
                    } else {
                        xFloatAnimation = AnimatableValueParser.parseFloat(jsonReader, composition, true);
                        break;
                    }
                case 2:
                    if (jsonReader.peek() == JsonReader.Token.STRING) {
                        jsonReader.skipValue();
                        shouldLogExpressions = true;
                        break;
                    } else {
                        yFloatAnimation = AnimatableValueParser.parseFloat(jsonReader, composition, true);
                        break;
                    }

                // selectName does not consume a name it returns -1 for, so both the name and its
                // value are skipped here, or the loop would stall on them.
                default:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        if (shouldLogExpressions) {
            composition.addWarning("Lottie doesn't support expressions.");
        }

        // When "k" was read, any parsed "x" and "y" are dropped; for example, {"k":…, "x":…}
        // yields the path value.
        if (pathAnimation != null) {
            return pathAnimation;
        }
        return new SplitAnimatablePathValue(xFloatAnimation, yFloatAnimation);
    }
}
