/*
 * Collects string fields for a request and serializes them to JSON. Each setter stores its value
 * and returns this, so calls chain. build copies only the non-empty fields into a StringHolder and
 * passes it to JsonUtil.toJson.
 */
package unnamed;

import android.text.TextUtils;

public class RequestBuilder {

  /**
   * Every field starts as an empty string, so any field that is never set is skipped by build.
   */
  public String sessionId = "";
  public String deviceType = "";
  public String appId = "";
  public String appName = "";
  public String appVersion = "";
  public String userId = "";
  public String eventId = "";
  public String eventType = "";
  public String extraInfo = "";

  public RequestBuilder setEventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  public String build() {
    StringHolder holder = new StringHolder();
    // TextUtils.isEmpty is true for both null and "", so such values leave the holder field
    // unassigned. For example, after setAppId("") or setAppId(null), build never sets
    // holder.appId.
    if (!TextUtils.isEmpty(appId)) {
      holder.appId = appId;
    }
    if (!TextUtils.isEmpty(appName)) {
      holder.appName = appName;
    }
    if (!TextUtils.isEmpty(appVersion)) {
      holder.appVersion = appVersion;
    }
    if (!TextUtils.isEmpty(deviceType)) {
      holder.deviceType = deviceType;
    }
    if (!TextUtils.isEmpty(deviceType)) {
      holder.deviceType = deviceType;
    }
    if (!TextUtils.isEmpty(eventId)) {
      holder.eventId = eventId;
    }
    if (!TextUtils.isEmpty(eventType)) {
      holder.eventType = eventType;
    }
    if (!TextUtils.isEmpty(extraInfo)) {
      holder.extraInfo = extraInfo;
    }
    if (!TextUtils.isEmpty(sessionId)) {
      holder.sessionId = sessionId;
    }
    if (!TextUtils.isEmpty(userId)) {
      holder.userId = userId;
    }
    // The builder's fields are not cleared, so calling build again with no setter calls produces
    // the same JSON.
    return JsonUtil.toJson(holder);
  }

  public RequestBuilder setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
    return this;
  }

  public RequestBuilder setEventType(String eventType) {
    this.eventType = eventType;
    return this;
  }

  public RequestBuilder setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public RequestBuilder setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public RequestBuilder setAppVersion(String appVersion) {
    this.appVersion = appVersion;
    return this;
  }

  public RequestBuilder setAppName(String appName) {
    this.appName = appName;
    return this;
  }

  public RequestBuilder setDeviceType(String deviceType) {
    this.deviceType = deviceType;
    return this;
  }

  public RequestBuilder setSessionId(String sessionId) {
    this.sessionId = sessionId;
    return this;
  }
}
