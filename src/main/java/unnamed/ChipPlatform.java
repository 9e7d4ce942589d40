/*
 * Detects the device chip once, in the static initializer, from system properties and exposes it
 * through static queries. The chip type comes from ro.product.chiptype, falling back to
 * ro.hardware when that is empty, and "OneMoreThing" is mapped to "baltimore". From that value the
 * initializer fixes the Baltimore-family flag and a numeric platform type, then reads the device
 * name. The platform queries only compare against these cached values, while the isXxxChip helpers
 * test whatever string they are given.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class ChipPlatform {
    // System property keys
    public static final String PROP_HARDWARE = "ro.hardware";
    public static final String PROP_CHIP_TYPE = "ro.product.chiptype";
    public static final String PROP_DEVICE_NAME = "persist.sys.device.name";

    // Platform Type ID
    public static final int PLATFORM_DEFAULT = 0;
    public static final int PLATFORM_KIRIN970 = 1;
    public static final int PLATFORM_KIRIN980 = 2;
    /**
     * Stands for any chip matched by SUPPORTED_CHIPS rather than for one model.
     */
    public static final int PLATFORM_CHIP_LIST = 3;
    public static final int PLATFORM_KIRIN990 = 4;
    public static final int PLATFORM_MT = 6;
    public static final int PLATFORM_QCOM = 7;

    // Chip and device names
    public static final String KIRIN970 = "kirin970";
    public static final String KIRIN980 = "kirin980";
    public static final String KIRIN990 = "kirin990";
    public static final String KIRIN990E = "kirin990E";
    public static final String HI3751V811 = "Hi3751V811";

    public static final String ONE_MORE_THING = "OneMoreThing";
    public static final String BALTIMORE = "baltimore";

    public static final String MT_PREFIX = "mt";
    public static final String QCOM_PREFIX = "qcom";

    /**
     * Entries are matched as substrings, so a chip type such as "kirin9000E" also matches
     * "kirin9000".
     */
    public static final List<String> SUPPORTED_CHIPS = Arrays.asList("orlando", "kirin810", "kirin720",
            "kirin820", "kirin985", "denver", "kirin825", BALTIMORE, "kirin9000", "kirin9000E",
            "HexaCP", "charlotte", "Sirius", "burbank", "Canopus", "cpro");

    /** Chips of the Baltimore family. */
    public static final List<String> BALTIMORE_FAMILY_CHIPS = Arrays.asList(BALTIMORE, "kirin9000", "kirin9000E", "charlotte", "Sirius", "burbank", "Canopus", "cpro");

    public static String deviceName = "";
    /**
     * Stays 0 (PLATFORM_DEFAULT) until initPlatform runs in the static block.
     */
    public static int platformType;

    public static String chipType = "";

    public static boolean baltimoreFamily;

    static {
        chipType = SystemPropertyUtil.get(PROP_CHIP_TYPE, "");
        if (chipType.equals("")) {
            chipType = SystemPropertyUtil.get(PROP_HARDWARE, "");
        }
        // The alias is normalised before the family and platform checks, so both checks treat it
        // as baltimore.
        if (ONE_MORE_THING.equals(chipType)) {
            chipType = BALTIMORE;
        }

        baltimoreFamily = isBaltimoreChip(chipType);

        initPlatform(chipType);
        deviceName = SystemPropertyUtil.get(PROP_DEVICE_NAME, "");
    }

    public static String getChipType() {
        return chipType;
    }

    public static boolean isBaltimoreFamily() {
        return baltimoreFamily;
    }

    public static boolean isBaltimoreChip(String chip) {
        if (TextUtils.isEmpty(chip)) {
            return false;
        }
        for (String baltimoreChip : BALTIMORE_FAMILY_CHIPS) {
            // Substring match: any chip string containing "baltimore" or another family entry
            // counts as a family member.
            if (chip.contains(baltimoreChip)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDefaultPlatform() {
        return PLATFORM_DEFAULT == platformType;
    }

    public static boolean isHi3751V811() {
        return HI3751V811.equals(deviceName);
    }

    public static boolean isKirin970() {
        return PLATFORM_KIRIN970 == platformType;
    }

    public static boolean isKirin980() {
        return PLATFORM_KIRIN980 == platformType;
    }

    public static boolean isKirin990() {
        return PLATFORM_KIRIN990 == platformType;
    }

    public static boolean isCompatibleDevice() {
        return DeviceProfile2.isEmuiLite();
    }

    public static boolean isMtChip(String chip) {
        // A null argument throws NullPointerException here, whereas isSupportedChip and
        // isBaltimoreChip return false for null or empty input.
        return chip.startsWith(MT_PREFIX);
    }

    public static boolean isMtPlatform() {
        return PLATFORM_MT == platformType;
    }

    public static boolean isKirinPlatform() {
        // Includes PLATFORM_CHIP_LIST, so any SUPPORTED_CHIPS match counts as Kirin, including
        // non-kirin names such as "orlando".
        return isKirin970() || isKirin980() || isChipListPlatform() || isKirin990();
    }

    public static boolean isChipListPlatform() {
        return PLATFORM_CHIP_LIST == platformType;
    }

    public static boolean isSupportedChip(String chip) {
        if (TextUtils.isEmpty(chip)) {
            return false;
        }
        for (String supportedChip : SUPPORTED_CHIPS) {
            if (chip.contains(supportedChip)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isQcomChip(String chip) {
        return chip.startsWith(QCOM_PREFIX);
    }

    public static boolean isQcomPlatform() {
        return PLATFORM_QCOM == platformType;
    }

    public static void initPlatform(String chip) {
        // The checks run in order, so exact Kirin names win over the supported list, and the list
        // wins over the mt and qcom prefixes. For example, "baltimore" gives PLATFORM_CHIP_LIST,
        // "mt6789" gives PLATFORM_MT, and an empty string gives PLATFORM_DEFAULT.
        if (KIRIN970.equals(chip)) {
            platformType = PLATFORM_KIRIN970;
        } else if (KIRIN980.equals(chip)) {
            platformType = PLATFORM_KIRIN980;
        } else if (KIRIN990.equals(chip) || KIRIN990E.equals(chip)) {
            platformType = PLATFORM_KIRIN990;
        } else if (isSupportedChip(chip)) {
            platformType = PLATFORM_CHIP_LIST;
        } else if (chip.startsWith(MT_PREFIX)) {
            platformType = PLATFORM_MT;
        } else if (chip.startsWith(QCOM_PREFIX)) {
            platformType = PLATFORM_QCOM;
        } else {
            platformType = PLATFORM_DEFAULT;
        }
    }
}
