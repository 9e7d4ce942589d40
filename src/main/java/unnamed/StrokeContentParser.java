/*
 * Parses one Lottie gradient stroke object from JSON into a GradientStroke. Field names are
 * matched against STROKE_KEYS, whose position in the list is the switch case, and each recognised
 * field fills one local; keys outside the list go to the default branch. Nested objects use
 * PROPERTY_KEYS for the gradient block and NAME_VALUE_KEYS for each dash entry. Fields that never
 * appear stay null, 0f or false, except opacity, which gets a default before construction.
 */
package unnamed;

import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StrokeContentParser {

    /**
     * Order matters: index 0 "nm" is case 0 through index 11 "d" as case 11, so inserting a key
     * shifts every later case.
     */
    public static final JsonReader.Options STROKE_KEYS = JsonReader.Options.of("nm", "g", "o", "t", "s", "e", "w", "lc", "lj", "ml", "hd", "d");

    public static final JsonReader.Options PROPERTY_KEYS = JsonReader.Options.of("p", "k");
    public static final JsonReader.Options NAME_VALUE_KEYS = JsonReader.Options.of("n", "v");

    /**
     * Fields are read in whatever order they appear; a repeated key overwrites the earlier value,
     * except dash entries, which accumulate in lineDashPattern.
     */
    public static com.airbnb.lottie.model.content.GradientStroke parseStrokeContent(JsonReader reader, LottieComposition composition) throws IOException {
        String contentName = null;
        GradientType gradientType = null;
        AnimatableGradientColor gradient = null;
        PointKeyframeContainer start = null;
        PointKeyframeContainer end = null;
        FloatKeyframeAnimation width = null;
        ShapeStroke.LineCapType capType = null;
        ShapeStroke.LineJoinType joinType = null;
        FloatKeyframeAnimation offset = null;
        boolean hiddenInternal = false;
        float miterLimit = 0f;
        AnimatableIntegerValue opacity = null;

        List<FloatKeyframeAnimation> lineDashPattern = new ArrayList<>();

        while (reader.z()) {
            switch (reader.Q0(STROKE_KEYS)) {
                case 0:
                    contentName = reader.u0();
                    break;
                case 1:
                    reader.t();
                    // type stays -1 unless "p" comes before "k" inside the "g" object, since the
                    // gradient is parsed as soon as "k" is met.
                    int type = -1;
                    while (reader.z()) {
                        switch (reader.Q0(PROPERTY_KEYS)) {
                            case 0:
                                type = reader.n0();
                                break;
                            case 1:
                                gradient = KeyframeParsers.parseIntegerKeyframes(reader, composition, type);
                                break;
                            default:
                                reader.R0();
                                reader.b1();
                        }
                    }
                    reader.w();
                    break;
                case 2:
                    opacity = KeyframeParsers.parseVectorKeyframes(reader, composition);
                    break;
                case 3:
                    // Only the value 1 gives LINEAR; 2 or any other number gives RADIAL.
                    gradientType =
                            reader.n0() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
                    break;
                case 4:
                    start = KeyframeParsers.parseScaleKeyframes(reader, composition);
                    break;
                case 5:
                    end = KeyframeParsers.parseScaleKeyframes(reader, composition);
                    break;
                case 6:
                    width = KeyframeParsers.parseFloatAnimatable(reader, composition, true);
                    break;
                case 7:
                    // The JSON value is one-based, here and for joinType: 1 picks the first enum
                    // constant and 3 the third, while 0 or a value past the last constant throws
                    // ArrayIndexOutOfBoundsException.
                    capType = ShapeStroke.LineCapType.values()[reader.n0() - 1];
                    break;
                case 8:
                    joinType = ShapeStroke.LineJoinType.values()[reader.n0() - 1];
                    break;
                case 9:
                    // The numeric field is narrowed to float.
                    miterLimit = (float) reader.i0();
                    break;
                case 10:
                    hiddenInternal = reader.J();
                    break;
                case 11:
                    reader.s();
                    while (reader.z()) {
                        // Each dash entry starts with n and val reset, so a "d" entry without "v"
                        // adds null to the list.
                        String n = null;
                        FloatKeyframeAnimation val = null;
                        reader.t();
                        while (reader.z()) {
                            switch (reader.Q0(NAME_VALUE_KEYS)) {
                                case 0:
                                    n = reader.u0();
                                    break;
                                case 1:
                                    val = KeyframeParsers.parseFloatAnimatable(reader, composition, true);
                                    break;
                                default:
                                    reader.R0();
                                    reader.b1();
                            }
                        }
                        reader.w();
                        // An "o" entry becomes the offset, a later one replacing an earlier; "d"
                        // and "g" entries are appended in order and mark the composition as having
                        // a dash pattern; entries with other names are dropped.
                        if (n.equals("o")) {
                            offset = val;
                        } else if (n.equals("d") || n.equals("g")) {
                            composition.setHasDashPattern(true);
                            lineDashPattern.add(val);
                        }
                    }
                    reader.u();
                    if (lineDashPattern.size() == 1) {
                        // If there is only 1 value then it is assumed to be equal parts on and off.
                        lineDashPattern.add(lineDashPattern.get(0));
                    }
                    break;
                default:
                    reader.R0();
                    reader.b1();
            }
        }
        if (opacity == null) {
            // Default the opacity to 100 when none is given.
            opacity = new AnimatableIntegerValue(Collections.singletonList(new Keyframe<Integer>(100)), 0);
        }
        // lineDashPattern is never null: with no "d" field it is passed empty.
        return new com.airbnb.lottie.model.content.GradientStroke(contentName, gradientType, gradient, opacity, start, end,
                width, capType, joinType, miterLimit, lineDashPattern, offset, hiddenInternal);
    }
}
