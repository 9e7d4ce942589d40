package unnamed;

import org.json.JSONObject;

/**
 * Reads a JSON double, or opt if it is absent, then divides by decimals and multiplies by
 * constant.
 */
public final class JsonScaleUtil {
    public static double optScaledDouble(JSONObject json, String name, double opt, double decimals, double constant) {
        return (json.optDouble(name, opt) / decimals) * constant;
    }
}
