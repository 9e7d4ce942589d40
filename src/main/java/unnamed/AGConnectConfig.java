package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * An app's AppGallery Connect settings: the assets file agconnect-services.json, read by
 * "/"-separated paths such as "client/api_key", and the region policy.
 */
public class AGConnectConfig {
    private static final String TAG = "AGConnectConfig";

    private static final String CONFIG_FILE = "agconnect-services.json";

    private final JSONObject json;

    private final AGConnectOptions options;

    public AGConnectConfig(JSONObject json, AGConnectOptions options) {
        this.json = json == null ? new JSONObject() : json;
        this.options = options;
    }

    /**
     * The settings of agconnect-services.json in the context's assets; empty when there is none.
     */
    public static AGConnectConfig fromContext(Context context) {
        return fromContext(context, null);
    }

    public static AGConnectConfig fromContext(Context context, AGConnectOptions options) {
        JSONObject json = null;
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "no readable " + CONFIG_FILE + ": " + e.getMessage());
        }
        return new AGConnectConfig(json, options);
    }

    /**
     * The value at the path, or null.
     */
    public String getString(String path) {
        if (path == null) {
            return null;
        }
        Object node = json;
        for (String part : path.split("/")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(part);
        }
        return node == null || node == JSONObject.NULL || node instanceof JSONObject ? null : String.valueOf(node);
    }

    /**
     * The policy set in the options, else the file's "region" entry.
     */
    public RegionPolicy getRegionPolicy() {
        if (options != null && options.regionPolicy != null) {
            return options.regionPolicy;
        }
        return RegionPolicy.fromName(getString("region"));
    }
}
