/*
 * Wraps a SortableName's text as a token ordered by plain String comparison, and flags at
 * construction whether any character is at or below '-'.
 */
package unnamed;

/** Token holding a piece of text. */
public class TextToken extends BaseToken<TextToken> {

  public final String text;
  public final SortableName source;
  public final boolean controlFlag;

  public TextToken(SortableName source) {
    this.source = source;
    this.text = source.getValue();
    boolean controlFlags = false;
    for (char c : text.toCharArray()) {
      // '-' is U+002D, so spaces, control characters, and marks such as ',' or '-' set the flag.
      if (c <= '-') {
        controlFlags = true;
        break;
      }
    }
    this.controlFlag = controlFlags;
  }

  public int getLength() {
    return source.length();
  }

  public boolean hasControlChars() {
    return controlFlag;
  }

  @Override
  public String toString() {
    return text;
  }

  @Override
  public int compareTo(TextToken other) {
    return text.compareTo(other.text);
  }

}
