/*
 * Static builders that keep no state. buildHeaders reuses the common headers from
 * SyncCloudApiUtil, and buildRequestBody puts the package name and signature under a header that
 * names the app.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.SyncCloudApiUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.cloud.SignatureSelectModel;

import java.util.Map;
import java.util.UUID;

/**
 * Headers and body of the open-cloud request that asks which scopes an app's signing
 * certificate grants (SignatureFetchTask).
 */
public final class SignatureRequestHelper {
    private SignatureRequestHelper() {
    }

    public static Map<String, String> buildHeaders() {
        return SyncCloudApiUtil.genAiLifeHeaders();
    }

    public static SignatureSelectModel buildRequestBody(String packageName, String signature) {
        SignatureSelectModel model = new SignatureSelectModel();
        // Each call makes a fresh random UUID and takes the current time, so two bodies for the
        // same app differ in their header.
        model.setHeader(new SignatureSelectModel.SinatureHeader(BaseDeviceEnvironment.getNamespace(),
                UUID.randomUUID().toString(), BaseDeviceEnvironment.getAppId(), System.currentTimeMillis()));
        model.setPayload(new SignatureSelectModel.SinaturePayload(packageName, signature));
        return model;
    }
}
