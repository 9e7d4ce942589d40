/*
 * Computes once, at class load, a directory path with a trailing separator and the libVdr.so file
 * path inside that directory.
 */
package unnamed;

import java.io.File;

public class NativeLibraryPaths {
    public static final String libDir = DirectoryPaths.getDirPath(AppContext2.getContext()) + File.separator;
    public static final String libPath = DirectoryPaths.getDirPath(AppContext2.getContext()) + File.separator + "libVdr.so";

}
