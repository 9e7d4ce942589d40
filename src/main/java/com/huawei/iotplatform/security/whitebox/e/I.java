package com.huawei.iotplatform.security.whitebox.e;

// Class and package names are bound by the native library's JNI symbols.
public class I {
    private I() {
    }

    /**
     * Must run before any native method here; until then each call throws UnsatisfiedLinkError.
     */
    public static void init() {
        System.loadLibrary("securityi");
    }

    public static native byte[] f();

    public static native byte[] b(int mode, byte[] keyIv, byte[] data);

    public static native byte[] e(int mode, byte[] keyIv, byte[] data);

    public static native byte[] db(byte[] data);

    public static native byte[] ra(byte[] data);
}
