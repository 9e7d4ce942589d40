/*
 * Adapts Files.newDirectoryStream to an IOBiFunction. The first argument is cast to a Path and the
 * second to a DirectoryStream.Filter; other types throw ClassCastException.
 */
package unnamed;
import org.apache.commons.io.function.IOBiFunction;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class DirectoryStreamFactory implements IOBiFunction {
  public DirectoryStreamFactory() {}

  @Override
  public final Object apply(Object dir, Object glob) throws IOException {
    return Files.newDirectoryStream((Path) dir, (DirectoryStream.Filter) glob);
  }

  public DirectoryStreamFactory(int i) {}
}
