/*
 * Maps a File to its name; an argument that is not a File fails the cast with ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.function.Function;

public final class FileNameFunction implements Function {

    public FileNameFunction() {}

    @Override
    public final Object apply(Object file) {
        File callerFile = (File) file;
        return callerFile.getName();
    }

    public FileNameFunction(int i) {}
}
