package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Adapts Files.walkFileTree to the two-argument BinaryFunction shape.
 */
public final class FileTreeWalker implements BinaryFunction {
  public FileTreeWalker() {}

  @Override
  public final Object apply(Object arg0, Object arg1) throws IOException {
    return Files.walkFileTree((Path) arg0, (FileVisitor) arg1);
  }

  public FileTreeWalker(int i) {}
}
