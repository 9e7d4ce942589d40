/*
 * Answers the device-naming request over the HiLink AIDL interface. handleRequest accepts only a
 * non-null, legal request whose method is 1, and replies through the service given at construction
 * with code 0 and a JSON body {"name": Build.HOST}; any other request gets code 400 with an empty
 * body.
 */
package com.huawei.hilink.framework.common;

import android.os.Build;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.CallRequest;
import com.huawei.hilink.framework.aidl.IHilinkService;
import com.huawei.hilink.framework.aidl.IRequestHandler;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备Naming的实现.
 */
public class HilinkDevNaming extends IRequestHandler.Stub {
    public static final String TAG = "hilinkService";

    public static final String ST_DEVNAMING = "devCustomInfo";

    public static final String KEY_NAME = "name";

    public IHilinkService service;

    /**
     * 构造方法
     *
     * @param iService service 对象
     */
    public HilinkDevNaming(IHilinkService iService) {
        service = iService;
    }

    public final String getHostName() {
        return Build.HOST;
    }

    /**
     * 处理远端请求方法.
     *
     * @param request 需要被处理的请求
     * @throws RemoteException 远程异常
     */
    @Override
    public void handleRequest(CallRequest request) throws RemoteException {
        if (request != null && request.isLegal() && request.getMethod() == 1) {
            String name = getHostName();
            JSONObject objStrcuture = new JSONObject();
            try {
                objStrcuture.put(KEY_NAME, name);
            } catch (JSONException e) {
                // The error is only logged; the object, possibly without the name, is still sent
                // below with code 0.
                Log.error(TAG, "JSONException");
            }

            service.sendResponse(0, objStrcuture.toString(), request);
        } else {
            service.sendResponse(400, "", request);
        }
    }
}
