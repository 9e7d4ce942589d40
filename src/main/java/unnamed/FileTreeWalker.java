/*
 * Adapts Files.walkFileTree to untyped call interfaces. One form takes start path, visit options,
 * maximum depth and visitor, and the other takes only start path and visitor; both return the
 * starting path that walkFileTree returns.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

public final class FileTreeWalker implements FileOperation, BinaryFunction
{
    public FileTreeWalker()
    {
    }

    @Override
    public final Object apply(Object start, Object options, Object maxDepth, Object visitor) throws IOException
    {
        // Unboxing maxDepth throws NullPointerException when it is null.
        return Files.walkFileTree((Path) start, (Set) options, ((Integer) maxDepth).intValue(), (FileVisitor) visitor);
    }

    public FileTreeWalker(int ignored)
    {
    }

  @Override
  public final Object apply(Object arg0, Object arg1) throws IOException {
    return Files.walkFileTree((Path) arg0, (FileVisitor) arg1);
  }
}
