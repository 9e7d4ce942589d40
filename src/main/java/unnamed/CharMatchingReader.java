/*
 * Wraps a reader in a FilteringReader whose predicate tests each int character code, either with a
 * caller-given predicate or by equality with one code.
 */
package unnamed;

import java.io.Reader;
import java.util.function.IntPredicate;

public class CharMatchingReader extends FilteringReader
{
    public CharMatchingReader(final Reader reader, final int matchChar)
    {
        super(reader, n->matchesChar(matchChar,n));
    }

    public CharMatchingReader(final Reader reader, final IntPredicate filter)
    {
        super(reader,filter);
    }

    public static boolean matchesChar(final int matchChar, final int n)
    {
        return n == matchChar;
    }
}
