package unnamed;

@Deprecated
public class CodePointRange extends UnicodeEscaper {
   public CodePointRange(int below, int above, boolean between) {
      super(below, above, between);
   }

   public static CodePointRange upTo(int codePoint) {
      return ofExclusive(0, codePoint);
   }

   public static CodePointRange from(int codePoint) {
      return ofExclusive(codePoint, 2147483647);
   }

   public static CodePointRange ofInclusive(int lower, int upper) {
      return new CodePointRange(lower, upper, true, 0);
   }

   public static CodePointRange ofExclusive(int lower, int upper) {
      return new CodePointRange(lower, upper, false, 0);
   }

   @Override
   public String toUnicodeEscape(int codePoint) {
      // Needs a supplementary code point so that toChars yields a surrogate pair; for example
      // U+1F600 gives 0xD83D and 0xDE00, each passed to HexUtils2.toHex. A value below 0x10000
      // gives one char, and reading index 1 throws.
      char[] surrogates = Character.toChars(codePoint);
      StringBuilder builder = new StringBuilder();
      builder.append("\\u");
      builder.append(HexUtils2.toHex(surrogates[0]));
      builder.append("\\u");
      builder.append(HexUtils2.toHex(surrogates[1]));
      return builder.toString();
   }

   public CodePointRange(int below, int above, boolean between, int unused) {
      super(below, above, between);
   }
}
