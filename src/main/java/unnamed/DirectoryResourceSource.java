/*
 * Lists every regular file under a directory tree as a slash-separated relative name and opens any
 * such name as a file stream.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A resource source that reads entries from a directory on disk.
 */
public class DirectoryResourceSource implements ResourceSource {
    public final File directory;

    public DirectoryResourceSource(File directory) {
        this.directory = directory;
    }

    @Override
    public Iterable<String> listEntries() {
        ArrayList<String> result = new ArrayList<String>();
        // Names start with "/": a file b.txt inside subdirectory a is listed as "/a/b.txt".
        collectFiles(directory, "", result);
        return result;
    }

    @Override
    public InputStream openStream(String path) throws FileNotFoundException {
        // Names from listEntries can be passed back unchanged; each '/' becomes the platform
        // separator before the name is resolved under directory.
        return new FileInputStream(new File(directory, path.replace('/', File.separatorChar)));
    }

    public final void collectFiles(File currentDir, String prefix, ArrayList<String> result) {
        for (File file : currentDir.listFiles()) {
            if (file.isDirectory()) {
                collectFiles(file, prefix + "/" + file.getName(), result);
            } else {
                result.add(prefix + "/" + file.getName());
            }
        }
    }

    /**
     * Each stream from openStream belongs to its caller, so nothing is held here to release.
     */
    @Override
    public void close() {

    }
}
