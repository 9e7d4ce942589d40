/*
 * Adapts Files.createTempDirectory to two interfaces. apply creates a directory in the default
 * temp location, and createTempFile creates one inside a given directory despite its name.
 * Arguments are cast, so wrong types raise ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class TempDirectoryCreator implements ThrowingBiFunction, FileCreator {
  public TempDirectoryCreator() {}

  /**
   * The int argument is ignored.
   */
  public TempDirectoryCreator(int i) {}

  @Override
  public final Object apply(Object p, Object attrs) throws IOException {
    return Files.createTempDirectory((String) p, (FileAttribute[]) attrs);
  }

    @Override
    public final Object createTempFile(Object dir, Object prefix, Object attributes) throws IOException
    {
        return Files.createTempDirectory((Path) dir, (String) prefix, (FileAttribute[]) attributes);
    }
}
