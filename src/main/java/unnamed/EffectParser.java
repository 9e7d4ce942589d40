/*
 * Reads an effects object from a Lottie JSON reader and returns at most one ThWrapper holding a
 * float animatable. parseEffects walks the object's keys; under "ef" it hands each item to
 * parseEffectItem and keeps the last non-null result, so a later matching item replaces an earlier
 * one. parseEffectItem parses the "v" value only after a "ty" of 0 has been read in the same item.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import androidx.annotation.Nullable;

public class EffectParser {
    public static final JsonReader.Options EFFECT_NAMES = JsonReader.Options.of("ef");
    public static final JsonReader.Options TYPE_AND_VERSION = JsonReader.Options.of(
            "ty", "v");

    @Nullable
    public static ThWrapper parseEffects(
            JsonReader reader, LottieComposition composition)
            throws IOException {
        ThWrapper anim = null;
        while (reader.z()) {
            // Options.of("ef") makes "ef" the only name that selects case 0; every other key falls
            // to the default branch.
            switch (reader.selectName(EFFECT_NAMES)) {
                case 0:
                    reader.s();
                    while (reader.z()) {
                        ThWrapper maybeAnim = parseEffectItem(reader, composition);
                        // Items that return null leave the earlier result in place, e.g. items
                        // with ty 0 then ty 5 keep the first item's value.
                        if (maybeAnim != null) {
                            anim = maybeAnim;
                        }
                    }
                    reader.u();
                    break;
                default:
                    reader.R0();
                    reader.b1();
            }
        }

        return anim;
    }

    @Nullable
    public static ThWrapper parseEffectItem(
            JsonReader reader, LottieComposition composition)
            throws IOException {
        // Only the value of an effect item whose last read type is 0 is kept.
        ThWrapper anim = null;
        reader.t();
        boolean foundTypeAndVersion = false;
        while (reader.z()) {
            switch (reader.selectName(TYPE_AND_VERSION)) {
                case 0:
                    // A later "ty" other than 0 clears the flag again, but any animatable already
                    // stored in anim is kept.
                    foundTypeAndVersion = reader.n0() == 0;
                    break;
                case 1:
                    // Key order matters: in an item written as {"v": ..., "ty": 0} the value
                    // arrives while the flag is still false, so the item returns null.
                    if (foundTypeAndVersion) {
                        anim = new ThWrapper(
                                KeyframeParsers.parseFloatAnimatable(reader, composition, true));
                    } else {
                        // Skip the value unless a type of 0 was read before it
                        reader.b1();
                    }
                    break;
                default:
                    reader.R0();
                    reader.b1();
            }

        }
        reader.w();

        return anim;
    }
}
