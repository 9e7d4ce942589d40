package unnamed;

import java.io.PrintWriter;
import java.io.Writer;

/** {@link PrintWriter}-related utility functions. */
public final class PrintWriters {

  /**
   * Returns {@code writer} itself if it already is a {@link PrintWriter}, otherwise a new
   * {@link PrintWriter} wrapping it.
   */
  public static PrintWriter asPrintWriter(Writer writer) {
    // A newly created PrintWriter does not autoflush, so callers must flush for output to reach
    // the wrapped writer.
    return writer instanceof PrintWriter ? (PrintWriter) writer : new PrintWriter(writer);
  }

}
