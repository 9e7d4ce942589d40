/*
 * Declares a generic callback receiving result code, description and typed payload.
 */
package com.huawei.iotplatform.appcommon.base.openapi.callback;

public interface BaseCallback<T>
{
	void onResult(int resultCode, String resultDesc, T param);
}
