// Stand-in for the host system's asset manager (outside code), which encrypts and decrypts data
// under a key kept by the system. This host has none: every operation fails (resultCode -1) and
// gives no data.
package com.huawei.security.hwassetmanager;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class HwAssetManager {
    public static final String BUNDLE_KEY_PURPOSE = "keyPurpose";

    public static final String BUNDLE_SRC_DATA = "srcData";

    public static final String BUNDLE_ALIAS = "alias";

    public static final String BUNDLE_KEY_ALGO_TYPE = "keyAlgoType";

    public static final String BUNDLE_KEY_LENGTH = "keyLength";

    public static final String BUNDLE_KEY_DIGEST_ALGO = "keyDigestAlgo";

    public static final String BUNDLE_KEY_BLOCKMODE = "keyBlockMode";

    public static final String BUNDLE_KEY_PADDING = "keyPadding";

    public static final String BUNDLE_ASSETTYPE = "assetType";

    public static final String BUNDLE_DATA_CREATOR = "dataCreator";

    private static final int SERVICE_NOT_AVAILABLE = -1;

    private static final HwAssetManager INSTANCE = new HwAssetManager();

    private HwAssetManager() {
    }

    public static HwAssetManager getInstance() {
        return INSTANCE;
    }

    public AssetResult assetOperate(Context context, Bundle bundle) {
        return new AssetResult(SERVICE_NOT_AVAILABLE, new ArrayList<>());
    }

    /**
     * The result code of an asset operation and the data it gave.
     */
    public static class AssetResult {
        public final int resultCode;

        public final List<Object> resultInfo;

        public AssetResult(int resultCode, List<Object> resultInfo) {
            this.resultCode = resultCode;
            this.resultInfo = resultInfo;
        }
    }
}
