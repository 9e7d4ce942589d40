package unnamed;

/**
 * Comment delimiter tokens.
 */
public final class CommentDelimiters {
  /** Single-line comment prefix. */
  public static final String LINE_COMMENT_PREFIX = "//";
  /** Block comment terminator. */
  public static final String BLOCK_COMMENT_END = "*/";
  /** Block comment opener. */
  public static final String BLOCK_COMMENT_START = "/*";
  /** Default comment token. */
  public static final String DEFAULT_COMMENT_TOKEN = ConstantsHolder.DEFAULT_COMMENT_TOKEN;
}
