/*
 * Reads Android system properties into static fields once, when the class loads, and exposes
 * getters and device-type checks built on them. The chip type falls back to the board platform,
 * and the chip type and model each have one value mapped to another before they are stored. The
 * build characteristics value drives the product type id and the TV and portable checks, while the
 * hardware property is read again on every call.
 */
package unnamed;

import android.text.TextUtils;

public class DeviceProfile2 {
    public static final String TAG = DeviceProfile2.class.getSimpleName();

    public static final String CHARACTERISTICS_PROP = "ro.build.characteristics";
    public static final String MODEL_PROP = "ro.product.model";
    public static final String BOARD_PLATFORM_PROP = "ro.board.platform";
    public static final String CHIP_TYPE_PROP = "ro.product.chiptype";
    public static final String HARDWARE_PROP = "ro.hardware";
    public static final String EMUI_LITE_PROP = "ro.build.hw_emui_lite.enable";

    public static final String EMPTY_VALUE = "";
    public static final String TRUE_VALUE = "true";
    public static final String EMULATOR_PLATFORM = "hmos_emulator";
    public static final String MODEL_SMF_20 = "SMF-20";
    public static final String MODEL_ALT_AL10 = "ALT-AL10";
    public static final String MODEL_TGW_AL10 = "TGW-AL10";
    public static final String ONE_MORE_THING = "OneMoreThing";
    public static final String BALTIMORE_PLATFORM = "baltimore";

    public static final String DEFAULT_TYPE = "default";
    public static final String TABLET_TYPE = "tablet";
    public static final String TV_TYPE = "tv";
    public static final String CAR_TYPE = "car";
    public static final String WATCH_TYPE = "watch";

    /**
     * Set by the field initializer, which runs before the static block, and never refreshed, so
     * later property changes are not seen.
     */
    public static String characteristics = SystemPropertyUtil.get(CHARACTERISTICS_PROP, EMPTY_VALUE);
    public static String platform;
    public static String emuiLiteEnabled;
    public static String model;

    // Falls back to the board platform when no chip type is set, and maps known aliases.
    static {
        String chipType = SystemPropertyUtil.get(CHIP_TYPE_PROP, EMPTY_VALUE);
        if (chipType.equals(EMPTY_VALUE)) {
            chipType = SystemPropertyUtil.get(BOARD_PLATFORM_PROP, EMPTY_VALUE);
        }
        // An empty chip type stays empty here, which makes isEmulator false.
        platform = ONE_MORE_THING.equals(chipType) ? BALTIMORE_PLATFORM : chipType;
        emuiLiteEnabled = SystemPropertyUtil.get(EMUI_LITE_PROP, EMPTY_VALUE);
        String productModel = SystemPropertyUtil.get(MODEL_PROP, EMPTY_VALUE);
        // An ALT-AL10 device is stored as TGW-AL10, so getModel and isPortableDevice only ever see
        // the substituted name.
        model = MODEL_ALT_AL10.equals(productModel) ? MODEL_TGW_AL10 : productModel;
    }

    /**
     * Unlike the cached getters, this queries the property on each call.
     */
    public static String getHardware() {
        return SystemPropertyUtil.get(HARDWARE_PROP, "");
    }

    public static String getPlatform() {
        return platform;
    }

    public static String getModel() {
        return model;
    }

    public static String getCharacteristics() {
        return characteristics;
    }

    /**
     * Example: "tablet" gives 2 and "tv" gives 3, while any other non-empty value, including
     * "default", "car" or "watch", gives 1.
     */
    public static int getProductTypeId() {
        if (TextUtils.isEmpty(characteristics)) {
            AiDataLog.warn(TAG, "sProductType is empty");
            return -1;
        }
        switch (characteristics) {
            case TABLET_TYPE:
                return 2;
            case TV_TYPE:
                return 3;
            default:
                return 1;
        }
    }

    public static boolean isPortableDevice() {
        // SMF-20 counts as portable whatever its characteristics value.
        if (MODEL_SMF_20.equals(model)) {
            return true;
        }
        return CAR_TYPE.equals(characteristics) || WATCH_TYPE.equals(characteristics);
    }

    public static boolean isEmulator() {
        return EMULATOR_PLATFORM.equals(platform);
    }

    public static boolean isTv() {
        AiDataLog.info(TAG, "product type is:" + characteristics);
        return TV_TYPE.equals(characteristics);
    }

    public static boolean isEmuiLite() {
        AiDataLog.debug(TAG, "device model is:" + emuiLiteEnabled);
        // Only the exact lowercase string "true" enables this, so "TRUE" or "1" returns false.
        return TRUE_VALUE.equals(emuiLiteEnabled);
    }
}
