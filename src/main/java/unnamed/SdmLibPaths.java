/*
 * Computes the resolved directory plus separator, and libSdm.so inside it, once at class load.
 */
package unnamed;

import java.io.File;

public class SdmLibPaths {

    public static final String libSdmPath;
    public static final String libDir;

    static {
        libDir = DirectoryPaths.resolveDir(AppContext2.getContext()) + File.separator;
        libSdmPath = DirectoryPaths.resolveDir(AppContext2.getContext()) + File.separator + "libSdm.so";
    }
}
