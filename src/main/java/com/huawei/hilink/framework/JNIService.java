/*
 * Static bridge to two native libraries: loading happens once, when the class is initialized, and
 * every other member is a static native method. These methods pass requests, callback objects,
 * certificate and key strings or device info across, and return an int, a byte array or nothing.
 */
package com.huawei.hilink.framework;

import com.huawei.hilink.framework.aidl.CallRequest;
import com.huawei.hilink.framework.aidl.ConnectRequest;
import com.huawei.hilink.framework.aidl.DiscoverRequest;
import com.huawei.hilink.framework.data.NativeCallCb;
import com.huawei.hilink.framework.data.NativeConnectCb;
import com.huawei.hilink.framework.data.NativeDiscoverCb;
import com.huawei.hilink.framework.data.PublishServiceInfo;
import com.huawei.hilink.framework.data.ReceivedRequest;

public class JNIService {
    static {
        // If either library fails to load, the class cannot be initialized and none of the native
        // methods below can be called; hilink_core is loaded before hilink_jni.
        System.loadLibrary("hilink_core");
        System.loadLibrary("hilink_jni");
    }
    /**
     * Private constructor: the class is never instantiated and is used only through its static
     * members.
     */
    private JNIService(){}

    public static native void unpublishHilinkService(String id, int publishHandle);

    public static native int callHilinkService(CallRequest request, int requstId, byte[] token);

    public static native int connectHilinkService(ConnectRequest devSigninInfoTask, int requstId, int handleNum);

    public static native int discoverHilinkService(DiscoverRequest request, int serviceTypeId, int discoverType, int requestId, byte[] token);

    public static native void registeDiscoverCb(NativeDiscoverCb discoverCb);

    public static native void registeCallCb(NativeCallCb callCb);

    public static native void registeConnectCb(NativeConnectCb connectCb);

    /**
     * Unlike the other registration methods, this one hands over two objects in one call: the
     * publish callback and a ToPoModeHandler.
     */
    public static native void registePublishCb(NativePublishCb publishCb, ToPoModeHandler toPoModeHandler);

    public static native void networkStateChanged(int state);

    public static native int sendRootCa(String ca, int caLen);

    public static native int sendClientCa(String ca, int caLen);

    public static native int sendClientPrikey(String prikey, int prikeyLen);

    public static native int sendDevInfo(int id, String info, int version, String refs);

    public static native byte[] getToken(int handleNumb);

    public static native int hilinkCoreInit();

    public static native void hilinkCoreFinish();

    public static native int hilinkServiceResponse(ReceivedRequest request, int code, int requestId, String payload);

    public static native int publishHilinkService(PublishServiceInfo publishServiceInfo);

    public static native byte[] getInfoB();

    public static native byte[] getInfoC();
}
