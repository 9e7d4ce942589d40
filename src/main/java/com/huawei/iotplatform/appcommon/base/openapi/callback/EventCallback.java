/*
 * Declares a generic callback receiving event id, user id and typed payload.
 */
package com.huawei.iotplatform.appcommon.base.openapi.callback;

public interface EventCallback<T> {
	public void onResult(String eventId, String userId, T param);
}
