/*
 * Static helpers that each read a JSON keyframe list through KeyframeParser and wrap it in an
 * animation value type. They differ only in the value parser, the scale passed (a caller value, a
 * fixed 1, or ScaleUtils.getDpScale()) and the wrapper returned. Only parseScaleKeyframes passes
 * true as the last parse flag.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.List;

public class KeyframeParsers {
    /**
     * The caller's scale goes straight to KeyframeParser; parseDefaultKeyframes is the same call
     * with scale 1.
     */
    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, float scale,
                                                        LottieComposition composition, ValueParser<T> valueParser) throws IOException {
        return KeyframeParser.parse(reader, composition, scale, valueParser, false);
    }

    public static <T> List<Keyframe<T>> parseDefaultKeyframes(JsonReader reader,
                                                                LottieComposition composition, ValueParser<T> valueParser) throws IOException {
        return KeyframeParser.parse(reader, composition, 1, valueParser, false);
    }

    /**
     * Reads IntegerParsers values at scale 1 and wraps them as IntegerKeyframes.
     */
    public static IntegerKeyframes parseScalarKeyframes(JsonReader reader,
                                                         LottieComposition composition) throws IOException {
        return new IntegerKeyframes(parseDefaultKeyframes(reader, composition, IntegerParsers.INSTANCE), 0);
    }

    /**
     * Reads ScalarParsers values at the dp scale and wraps them as DocumentDataAnimation.
     */
    public static DocumentDataAnimation parseRangeKeyframes(JsonReader reader,
                                                             LottieComposition composition) throws IOException {
        return new DocumentDataAnimation(KeyframeParser.parse(reader, composition, ScaleUtils.getDpScale(),
                ScalarParsers.INSTANCE, false), 0);
    }

    /**
     * Always uses the dp scale; call parseFloatAnimatable with false to read at scale 1.
     */
    public static FloatKeyframeAnimation parseFloatValue(JsonReader reader, LottieComposition composition) throws IOException {
        return parseFloatAnimatable(reader, composition, true);
    }

    public static FloatKeyframeAnimation parseFloatAnimatable(JsonReader reader, LottieComposition composition, boolean canGetDpScale) throws IOException {
        return new FloatKeyframeAnimation(KeyframeParser.parse(reader, composition,
                canGetDpScale ? ScaleUtils.getDpScale() : 1, FloatValueParser.INSTANCE, false), 0);
    }

    /**
     * Uses a GradientColorParser built with the given dimension, at scale 1, and wraps the result
     * as AnimatableGradientColor.
     */
    public static AnimatableGradientColor parseIntegerKeyframes(JsonReader reader, LottieComposition composition, int dimension) throws IOException {
        return new AnimatableGradientColor(parseDefaultKeyframes(reader, composition,
                new GradientColorParser(dimension)));
    }

    /**
     * Reads IntegerValueParser values at scale 1 into AnimatableIntegerValue.
     */
    public static AnimatableIntegerValue parseVectorKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableIntegerValue(parseDefaultKeyframes(reader, composition, IntegerValueParser.INSTANCE), 0);
    }

    /**
     * Reads PointParser values at the dp scale; this is the only helper passing true as the final
     * flag.
     */
    public static PointKeyframeContainer parseScaleKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return new PointKeyframeContainer(
                KeyframeParser.parse(reader, composition, ScaleUtils.getDpScale(), PointParser.INSTANCE, true), 0);
    }

    /**
     * Reads PathParser values at scale 1 into AnimatablePathValue.
     */
    public static AnimatablePathValue parseGradientKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatablePathValue(parseDefaultKeyframes(reader, composition, PathParser.INSTANCE), 0);
    }

    /**
     * Reads ShapeDataParser values at the dp scale into AnimatableShapeValue.
     */
    public static AnimatableShapeValue parseTextKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableShapeValue(KeyframeParser.parse(
                reader, composition, ScaleUtils.getDpScale(), ShapeDataParser.INSTANCE, false), 0);
    }
}
