/*
 * A predicate that hands every test to JsonUtils.acceptAny. Neither constructor does anything.
 */
package unnamed;

import java.util.function.Predicate;

public final class NonNullFilter implements Predicate<Object>
{
    public NonNullFilter()
    {
    }

    @Override
    public final boolean test(Object schema)
    {
        return JsonUtils.acceptAny(schema);
    }

    public NonNullFilter(int unused)
    {
    }
}
