/*
 * Adapts Files.copy to ThreeArgOperation: the untyped arguments are cast to a source Path, a
 * target Path and a CopyOption array, and the target path is returned.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PathCopier implements ThreeArgOperation {
  @Override
  public final Object apply(Object sourceArg, Object targetArg, Object optionsArg) throws IOException {
    Path source = (Path) sourceArg;
    Path target = (Path) targetArg;
    CopyOption[] options = (CopyOption[]) optionsArg;
    return Files.copy(source, target, options);
  }
}
