/*
 * Reads one path keyframe from Lottie JSON. A JSON object at the reader marks the value as
 * animated, and the screen scale and point parser are handed to the keyframe parser before the
 * result is wrapped with the composition.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class DocumentParser {
    public static PathKeyframe parse(JsonReader reader, LottieComposition composition) throws IOException {
        boolean animated = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        Keyframe keyframe = KeyframeParser.parse(reader, composition, ScreenUtils.getScale(), PointParser.INSTANCE, animated, false);
        PathKeyframe pathKeyframe = new PathKeyframe(composition, keyframe);
        return pathKeyframe;
    }
}
