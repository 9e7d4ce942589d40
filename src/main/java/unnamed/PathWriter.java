/*
 * Three-argument operation that casts its arguments to a Path, a byte array and an OpenOption
 * array, writes them with Files.write and returns the resulting Path.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

public final class PathWriter implements ThreeArgOperation {
  public PathWriter() {}

  @Override
  public final Object apply(Object path, Object value, Object array) throws IOException {
    return Files.write((Path) path, (byte[]) value, (OpenOption[]) array);
  }

  public PathWriter(int i) {}
}
