/*
 * Lists the known products, with each constant overriding four abstract lookups: a six-character
 * model id, a noise-control mode count, a product id and a display name. ProductHelper scans
 * values() in declaration order and matches model ids case-insensitively, so the first matching
 * constant wins and model ids must stay distinct. No constant overrides isSupportDevice, so it
 * returns true for every product.
 */
package com.huawei.hiplayaudiokit.utils.product;

/**
 * 产品对象枚举
 *
 */
public enum Product {
    MERMAID {
        @Override
        public String getModelId() {
            // Must be exactly six characters, because ProductHelper keeps only the last
            // MODEL_ID_LENGTH characters of a device model before matching against this value.
            return "00003C";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "ZA07";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Pro";
        }
    },

    ROC {
        @Override
        public String getModelId() {
            return "00003B";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "ZA06";
        }

        @Override
        public String getProductName() {
            return "FreeBuds Studio";
        }
    },

    /**
     * The only constant with two noise-control modes and a null name; name lookups for its model
     * id therefore return null rather than the empty-string fallback.
     */
    HERO {
        @Override
        public String getModelId() {
            return "000129";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 2;
        }

        @Override
        public String getProductId() {
            return "ZA09";
        }

        @Override
        public String getProductName() {
            return null;
        }
    },

    OTTER {
        @Override
        public String getModelId() {
            return "000124";
        }

        @Override
        public int getNoiseCtrlModes() {
            return 3;
        }

        @Override
        public String getProductId() {
            return "ZA08";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 4i";
        }
    };

    /**
     * 获取型号id
     *
     * @return 型号id
     */
    public abstract String getModelId();

    /**
     * 获取降噪档位
     *
     * @return 降噪档位
     */
    public abstract int getNoiseCtrlModes();

    /**
     * 获取产品id
     *
     * @return 产品id
     */
    public abstract String getProductId();

    /**
     * 获取产品名字
     *
     * @return 产品名字
     */
    public abstract String getProductName();

    /**
     * 当前产品当前版本是否支持对接
     *
     * @return 是否支持对接
     */
    public boolean isSupportDevice() {
        // Because every constant inherits this, support depends only on whether a model id matches
        // some constant.
        return true;
    }
}
