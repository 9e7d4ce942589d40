/*
 * Loads the two native libraries once per process and caches whether that worked in a static flag.
 */
package unnamed;

public class NativeLoader {
    public static final String TAG = "HmtpNativeInterface";
    public static boolean sIsNativeSupport = false;

    public NativeLoader() {
        super();
    }

    /**
     * Once loading succeeds, later calls skip loading and return true. A link or security failure
     * leaves the flag false, so the next call tries both loads again, dfile_jni first and then
     * nstackx_dfile.
     */
    public static boolean loadLibraries() {
        if(!NativeLoader.sIsNativeSupport) {
            try {
                DeviceSessionLog.info("HmtpNativeInterface", "sIsNativeSupport is " + NativeLoader
                        .sIsNativeSupport);
                System.loadLibrary("dfile_jni");
                System.loadLibrary("nstackx_dfile");
                NativeLoader.sIsNativeSupport = true;
            }
            catch(UnsatisfiedLinkError e) {
                DeviceSessionLog.error("HmtpNativeInterface", "HmtpNativeInterface-Could not load lib:" + e
                        .getMessage());
                NativeLoader.sIsNativeSupport = false;
            }
            catch(SecurityException e) {
                NativeLoader.sIsNativeSupport = false;
                DeviceSessionLog.error("HmtpNativeInterface", "HmtpNativeInterface-Could not load lib1:" + e
                        .getMessage());
            }
        }

        DeviceSessionLog.info("HmtpNativeInterface", "loadJni:" + NativeLoader.sIsNativeSupport);
        return NativeLoader.sIsNativeSupport;
    }
}
