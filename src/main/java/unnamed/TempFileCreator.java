/*
 * Adapts the untyped FileCreator call to Files.createTempFile by casting the arguments to prefix,
 * suffix and attribute array; any other argument types raise ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileAttribute;

public final class TempFileCreator implements FileCreator {
  public TempFileCreator() {}

  @Override
  public final Object createTempFile(Object arg0, Object arg1, Object arg2) throws IOException {
    return Files.createTempFile((String) arg0, (String) arg1, (FileAttribute[]) arg2);
  }

  public TempFileCreator(int i) {}
}
