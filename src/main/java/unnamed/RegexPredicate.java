/*
 * String test that passes only when the whole string matches a regular expression compiled once at
 * construction.
 */
package unnamed;

import java.util.Objects;
import java.util.regex.Pattern;

public final class RegexPredicate implements StringPredicate {
    public final Pattern pattern;

    public RegexPredicate(Pattern p) {
        Objects.requireNonNull(p, "pattern");
        this.pattern = p;
    }

    public RegexPredicate(String p) {
        this(Pattern.compile(p));
    }

    @Override
    public boolean test(final String s) {
        // matches() needs the full input to match: with pattern a+, aaa passes and aab fails.
        return pattern.matcher(s).matches();
    }
}
