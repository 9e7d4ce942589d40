/*
 * Declares a token refresh that reports its outcome through a String BaseCallback.
 */
package com.huawei.iotplatform.appcommon.base.openapi.callback;

public interface CommonCrossModuleCallback
{
	void refreshAtToken(boolean isPassedAT, BaseCallback<String> callback);
}
