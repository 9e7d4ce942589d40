package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Date;

public interface ArchiveEntry {
  /**
   * Magic value for an unknown size.
   *
   */
  public static final long UNKNOWN_SIZE = -1;

  /**
   * The name of the entry in the archive.
   *
   */
  String getName();

  /**
   * Is the entry a directory?
   *
   */
  boolean isDirectory();

  /**
   * The last modified date of the entry.
   *
   */
  Date getLastModified();

  /**
   * Size of this entry
   *
   * @return size
   */
  long getSize();

  /**
   * Resolve a name to another name safely with relative directory protection.
   *
   * <p>This method tries to avoid the "Zip Slip" vulnerability.
   *
   * @param basePath the base directory for resolving the name
   * @return a path combined with the name, relative to basePath
   * @throws IOException if the path jumps outside
   */
  default Path resolveSafely(Path basePath) throws IOException {
    final String nameUnsafe = getName();
    // normalize drops ".." segments, and startsWith compares whole path elements, not string
    // prefixes. For example, base /out with name ../etc/x gives /etc/x, which is rejected.
    // basePath is compared as given, so it should already be normalized.
    final Path entryPath = basePath.resolve(nameUnsafe).normalize();
    if (entryPath.startsWith(basePath)) {
      return entryPath;
    }
    throw new IOException(
        String.format("Zip slip '%s' + '%s' -> '%s'", basePath, nameUnsafe, entryPath));
  }
}
