package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The local control adaptors by device type: "type_HiLink" and "type_msdp".
 */
public final class ScannerRegistry {
    public static final String TYPE_HILINK = "type_HiLink";

    public static final String TYPE_MSDP = "type_msdp";

    private static final Map<String, ControlAdaptor> ADAPTORS = new HashMap<>();

    static {
        ADAPTORS.put(TYPE_HILINK, new LocalControlAdaptor());
        ADAPTORS.put(TYPE_MSDP, new MsdpLocalControlAdaptor());
    }

    private ScannerRegistry() {
    }

    /**
     * The adaptor of the type, or null for an empty or unknown type.
     */
    public static ControlAdaptor getAdaptor(String type) {
        return TextUtils.isEmpty(type) ? null : ADAPTORS.get(type);
    }
}
