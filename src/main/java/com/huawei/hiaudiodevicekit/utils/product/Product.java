/*
 * Lists device variants as enum constants, each giving fixed values through its own overrides of
 * the abstract getters: device type, model id, shape type, noise-control modes, protocol type,
 * product name and product id. Nothing is computed: every getter returns a literal.
 * isSupportDevice is inherited unchanged, so it is true for all constants. Several constants share
 * a shape type or return identical values from every getter. A search over values() by one of
 * these fields can therefore match more than one constant, and since values() follows declaration
 * order it meets the earlier one first.
 */
package com.huawei.hiaudiodevicekit.utils.product;

/** *注册一个项目的信息 */
public enum Product {
    /**
     * The only constant whose getProtocolType returns 0; every other constant returns 1 or -1. Its
     * shape type 16641 appears in no other constant.
     */
    SHARK {
        @Override
        public String getDeviceType() {
            // Device type is 082 for every constant except FIJI and FIJILITE.
            return "082";
        }

        // Every constant returns this same model id, so this getter never distinguishes one
        // constant from another.
        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            // Across the enum this getter returns only 2, 3 or -1; 3 is the most frequent,
            // returned by ten constants.
            return 2;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "FreeBuds 3";
        }

        @Override
        public int getProtocolType() {
            return 0;
        }

        @Override
        public String getShapeType() {
            return "16641";
        }
    },
    /**
     * Returns the same value as NEMO and NEMO_STANDARD from every getter, including shape type
     * 16643, so only name() and ordinal() tell these three apart.
     */
    MERMAID {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16643";
        }
    },
    /**
     * Shape type 13568 is unique in this enum; noise-control modes 3 with protocol type 1 is the
     * most common pairing.
     */
    ROC {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "FreeBuds Studio";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "13568";
        }
    },
    /**
     * Shares device type, noise-control modes, protocol type and shape type 16646 with HEROE;
     * getProductName is the only getter whose result differs between the two.
     */
    HERO {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 2;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "FreeBuds 4";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16646";
        }
    },
    /**
     * First of four consecutive constants, ending just before NILE, that all return shape type
     * 16642 and -1 from both getNoiseCtrlModes and getProtocolType.
     */
    WALRUS_HONOR {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            // Every constant returning -1 here also returns -1 from getProtocolType, and the
            // reverse holds too, so either getter marks the same eight constants.
            return -1;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HONOR FlyPods 3";
        }

        @Override
        public int getProtocolType() {
            return -1;
        }

        @Override
        public String getShapeType() {
            return "16642";
        }
    },
    /**
     * Differs from the constant above only in getProductName.
     */
    WALRUS_HONOR_OVERSEA {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return -1;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HONOR Magic Earbuds";
        }

        @Override
        public int getProtocolType() {
            return -1;
        }

        @Override
        public String getShapeType() {
            return "16642";
        }
    },
    /**
     * Returns the same values as the next constant from every getter except getProductId.
     */
    WALRUS_HUAWEI_3I {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return -1;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return -1;
        }

        @Override
        public String getShapeType() {
            return "16642";
        }
    },
    /**
     * Its getProductId is the only one in the enum whose value differs from all the others; the
     * string is kept exactly as written.
     */
    WALRUS_HUAWEI_3E {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return -1;
        }

        @Override
        public String getProductId() {
            return "ZA0*undefine*";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return -1;
        }

        @Override
        public String getShapeType() {
            return "16642";
        }
    },

    /**
     * Shares shape type 15616 with RHEIN but not its other settings: NILE returns 3 and 1 for
     * noise-control modes and protocol type, RHEIN returns -1 and -1.
     */
    NILE {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "15616";
        }
    },
    /**
     * Matches OTTER in every getter except getProductName, and shares shape type 16644 with OTTER,
     * ORANGE and ORANGE_UPGRADE.
     */
    OTTER_HONOR {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HONOR Otter";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16644";
        }
    },
    /**
     * Returns the same value as ORANGE and ORANGE_UPGRADE from every getter.
     */
    OTTER {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16644";
        }
    },
    /**
     * Declared after HERO, so a declaration-order search by shape type 16646 reaches HERO first.
     */
    HEROE {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 2;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16646";
        }
    },
    /**
     * Shape type 16649 belongs to this constant alone.
     */
    PUFFER {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return -1;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return -1;
        }

        @Override
        public String getShapeType() {
            return "16649";
        }
    },
    /**
     * One of only two constants, with FIJILITE, whose device type is 084 instead of 082; the two
     * also share shape type 5888.
     */
    FIJI {
        @Override
        public String getDeviceType() {
            return "084";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return -1;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "EYEWEAR II";
        }

        @Override
        public int getProtocolType() {
            return -1;
        }

        @Override
        public String getShapeType() {
            return "5888";
        }
    },
    /**
     * Differs from FIJI only in getProductName.
     */
    FIJILITE {
        @Override
        public String getDeviceType() {
            return "084";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return -1;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return -1;
        }

        @Override
        public String getShapeType() {
            return "5888";
        }
    },
    /**
     * Declared after NILE, so a declaration-order search by shape type 15616 returns NILE first.
     */
    RHEIN {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return -1;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return -1;
        }

        @Override
        public String getShapeType() {
            return "15616";
        }
    },
    /**
     * Shape type 16647 belongs to this constant alone; it pairs noise-control modes 2 with
     * protocol type 1, as do HERO, HEROE and HONEY.
     */
    COOPER {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 2;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16647";
        }
    },
    /**
     * Otherwise matches the group returning 3 and 1, but its shape type differs from every other
     * constant's.
     */
    SAGA {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "";
        }
    },
    /**
     * Declared after MERMAID, so a declaration-order search by shape type 16643 finds MERMAID
     * before this constant and NEMO_STANDARD.
     */
    NEMO {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16643";
        }
    },
    NEMO_STANDARD {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16643";
        }
    },
    /**
     * Declared after OTTER_HONOR and OTTER, so those come first in values() among the constants
     * with shape type 16644.
     */
    ORANGE {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16644";
        }
    },

    /**
     * Shape type 16650 appears nowhere else in the enum.
     */
    HONEY {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 2;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16650";
        }
    },

    /**
     * Identical to ORANGE in every getter; only its name() and ordinal() differ, so no per-field
     * lookup can single it out.
     */
    ORANGE_UPGRADE {
        @Override
        public String getDeviceType() {
            return "082";
        }

        @Override
        public String getModelId() {
            return "";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "";
        }

        @Override
        public String getProductName() {
            return "";
        }

        @Override
        public int getProtocolType() {
            return 1;
        }

        @Override
        public String getShapeType() {
            return "16644";
        }
    };

    /**
     * 获取产品类型
     *
     * @return 返回类型
     */
    public abstract String getDeviceType();

    /**
     * 获取modelId
     *
     * @return 返回modeid
     */
    public abstract String getModelId();

    /**
     * 获取产品形态
     *
     * @return 返回类型
     */
    public abstract String getShapeType();

    /**
     * 获取降噪模式
     *
     * @return 返回类型
     */
    public abstract int getNoiseCtrlModes();

    /**
     * 是否支持设备
     *
     * @return true if the device is supported.
     */
    public boolean isSupportDevice() {
        // No constant overrides this, so it returns true for every value of the enum, including
        // those whose other getters return -1.
        return true;
    }

    /**
     * 获取协议类型
     *
     * @return 返回类型
     */
    public abstract int getProtocolType();

    /**
     * Overridden by every constant, but it alone does not identify one: HERO and HEROE differ
     * here, while OTTER and ORANGE return the same result.
     */
    public abstract String getProductName();

    /**
     * Every constant except the one declared just before NILE returns the same product id, so this
     * getter separates that constant only.
     */
    public abstract String getProductId();
}
