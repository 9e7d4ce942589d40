/*
 * Declares a single untyped callback that receives one result object.
 */
package com.huawei.iotplatform.appcommon.base.openapi.callback;

public interface UiCallback
{
	void callback(Object result);
}
