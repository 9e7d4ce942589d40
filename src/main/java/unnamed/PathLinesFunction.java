package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** An {@link IoPredicate} that returns {@link Files#lines(Path)} for a path. */
public final class PathLinesFunction implements IoPredicate {
  public PathLinesFunction() {}

  @Override
  public final Object apply(final Object path) throws IOException {
    // Throws ClassCastException for a non-Path argument. The stream reads lazily and keeps the
    // file open, so the caller must close it.
    return Files.lines((Path) path);
  }

  /**
   * The argument is ignored.
   */
  public PathLinesFunction(int i) {}
}
