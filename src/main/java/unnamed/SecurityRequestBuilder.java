/*
 * Fills one DeviceRequest, created with the app id and the IOT_SECURITY service type, through
 * chained setters that copy id and type from source and target identities and attach a payload.
 */
package unnamed;

import androidx.annotation.NonNull;

public class SecurityRequestBuilder {

    public static final String SECURITY_TYPE = "IOT_SECURITY";

    public DeviceRequest request;

    public SecurityRequestBuilder(@NonNull String appId) {
        request = new DeviceRequest(appId);
        request.serviceType = SECURITY_TYPE;
    }

    public SecurityRequestBuilder setSourceInfo(@NonNull IdentityInfo2 source) {
        request.setSourceId(source.getId());
        request.setSourceType(source.getType());
        return this;
    }

    public SecurityRequestBuilder setPayload(@NonNull RequestPayload payload) {
        request.setPayload(payload);
        return this;
    }

    public DeviceRequest build() {
        // Returns the same object the setters modify, so a setter called after build also changes
        // the request already returned.
        return request;
    }

    public SecurityRequestBuilder setTargetInfo(@NonNull IdentityInfo2 source) {
        request.setTargetId(source.getId());
        request.setTargetType(source.getType());
        return this;
    }
}
