/*
 * Reads a layer's transform object from streaming JSON into a single holder of its animatable
 * properties. Each known key is matched by index against NAMES and handed to a dedicated keyframe
 * parser, and unknown keys are skipped. After reading, anchor, position, rotation, scale, skew and
 * skew angle are each replaced with null when absent or when their first keyframe holds a neutral
 * value.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses the transform properties of a layer.
 */
public class TransformParser {

    /**
     * Each name's index is its case number in the switch in parseTransform, so reordering this
     * list requires renumbering those cases.
     */
    public static final JsonReader.Options NAMES =
            JsonReader.Options.of(
                    "a", // 0
                    "p", // 1
                    "s", // 2
                    "rz", // 3
                    "r", // 4
                    "o", // 5
                    "so", // 6
                    "eo", // 7
                    "sk", // 8
                    "sa"); // 9

    /**
     * Inside the anchor object only k, the keyframe data, is parsed; other fields are skipped.
     */
    public static final JsonReader.Options KEYFRAME_NAMES = JsonReader.Options.of("k");

    /**
     * True for a missing value or one whose first keyframe starts at (0, 0); a value with no
     * keyframes is kept, because the check needs at least one keyframe.
     */
    public static boolean isDefaultPoint(AnchorPathValue pointAnimatable) {
        return pointAnimatable == null
                || (pointAnimatable.hasKeyframes() && ((KeyframeEntry<PointF>) pointAnimatable.getKeyframes().get(0)).startValue.equals(0f, 0f));
    }

    public static boolean isDefaultSplitPoint(KeyframeProvider<PointF, PointF> pointAnimatable) {
        // Split positions are never treated as default, even when their first value is zero.
        return pointAnimatable == null
                || (!(pointAnimatable instanceof SplitPointValue) && pointAnimatable.hasKeyframes()
                && ((KeyframeEntry<PointF>) pointAnimatable.getKeyframes().get(0)).startValue.equals(0f, 0f));
    }

    public static boolean isZeroFloat(FloatValue floatAnimatable) {
        return floatAnimatable == null || (floatAnimatable.hasKeyframes() && ((KeyframeEntry<Float>) floatAnimatable.getKeyframes().get(0)).startValue.floatValue() == 0f);
    }

    /**
     * Scale is neutral at (1, 1) rather than at zero.
     */
    public static boolean isDefaultScale(ScaleValue value) {
        return value == null
                || (value.hasKeyframes() && ((KeyframeEntry<ScalePair>) value.getKeyframes().get(0)).startValue.equalsValues(1f, 1f));
    }

    public static boolean isDefaultRotation(FloatValue floatValue) {
        return floatValue == null
                || (floatValue.hasKeyframes() && ((KeyframeEntry<Float>) floatValue.getKeyframes().get(0)).startValue.floatValue() == 0f);
    }

    /**
     * Used below for skew: a skew whose first keyframe starts at 0 is dropped.
     */
    public static boolean isDefaultOpacity(FloatValue value) {
        return value == null || (value.hasKeyframes()
                && ((KeyframeEntry<Float>) value.getKeyframes().get(0)).startValue.floatValue() == 0f);
    }

    public static AnimatableFloat parseTransform(JsonReader reader, Composition composition)
            throws IOException {
        // The transform may arrive either as a new object or with the reader already inside one;
        // the flag records whether this method opened the object and so must close it.
        boolean isInObject = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        if (isInObject) {
            reader.beginObject();
        }

        AnchorPathValue anchor = null;
        KeyframeProvider<PointF, PointF> position = null;
        ScaleValue scale = null;
        FloatValue startRotation = null;
        IntegerValue opacity = null;
        FloatValue startOpacity = null;
        FloatValue endOpacity = null;
        FloatValue skew = null;
        FloatValue skewAngle = null;

        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0: {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.selectName(KEYFRAME_NAMES)) {
                            case 0:
                                anchor = AnimatablePathValueParser.parseKeyframes(reader, composition);
                                break;
                            default:
                                reader.skipName();
                                reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;
                }
                case 1:
                    position = AnimatablePathValueParser.parseSplitPath(reader, composition);
                    break;
                case 2:
                    scale = KeyframeParsers.parseGradientKeyframes(reader, composition);
                    break;
                // No break: after the warning, rz falls through and is parsed exactly like the
                // plain rotation r.
                case 3: //rz
                    composition.addWarning("Lottie doesn't support 3D layers.");
                case 4: //r
                    startRotation = KeyframeParsers.parseFloatAnimatable(reader, composition, false);
                    // A rotation with no keyframes, or whose first keyframe lacks a start value,
                    // gets a keyframe of 0 running from frame 0 to the composition's end frame.
                    // Example: r parsed with no keyframes gets this 0 keyframe, and isZeroFloat
                    // below then finds 0 and sets the rotation to null.
                    if (startRotation.getKeyframes().isEmpty()) {
                        startRotation.getKeyframes().add(new KeyframeEntry<>(composition, 0f, 0f, null, 0f, composition.getEndFrame()));
                    } else if (((KeyframeEntry) startRotation.getKeyframes().get(0)).startValue == null) {
                        startRotation.getKeyframes()
                                .set(0, new KeyframeEntry<>(composition, 0f, 0f, null, 0f, composition.getEndFrame()));
                    }
                    break;
                case 5:
                    // Opacity and the start and end opacities are passed through unchanged; none
                    // of them gets a default check below.
                    opacity = KeyframeParsers.parseVectorKeyframes(reader, composition);
                    break;
                case 6:
                    startOpacity = KeyframeParsers.parseFloatAnimatable(reader, composition, false);
                    break;
                case 7:
                    endOpacity = KeyframeParsers.parseFloatAnimatable(reader, composition, false);
                    break;
                case 8:
                    skew = KeyframeParsers.parseFloatAnimatable(reader, composition, false);
                    break;
                case 9:
                    skewAngle = KeyframeParsers.parseFloatAnimatable(reader, composition, false);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        if (isInObject) {
            reader.endObject();
        }

        // Each property found absent or neutral becomes null, while a property with keyframes that
        // start elsewhere is kept as parsed.
        anchor = isDefaultPoint(anchor) ? null : anchor;
        position = isDefaultSplitPoint(position) ? null : position;
        startRotation = isZeroFloat(startRotation) ? null : startRotation;
        scale = isDefaultScale(scale) ? null : scale;
        skew = isDefaultOpacity(skew) ? null : skew;
        skewAngle = isDefaultRotation(skewAngle) ? null : skewAngle;
        return new AnimatableFloat(anchor, position, scale, startRotation, opacity, startOpacity, endOpacity, skew, skewAngle);
    }
}
