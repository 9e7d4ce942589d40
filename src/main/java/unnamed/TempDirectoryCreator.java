package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileAttribute;

public final class TempDirectoryCreator implements ThrowingBiFunction {
  public TempDirectoryCreator() {}

  public TempDirectoryCreator(int i) {}

  @Override
  public final Object apply(Object p, Object attrs) throws IOException {
    // Both casts throw ClassCastException unless p is a String and attrs a FileAttribute array.
    return Files.createTempDirectory((String) p, (FileAttribute[]) attrs);
  }
}
