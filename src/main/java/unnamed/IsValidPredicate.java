/*
 * Adapts ArchiveEntryUtils.isValid to the raw Predicate interface so archive entries can be
 * filtered in streams.
 */
package unnamed;

import java.util.function.Predicate;

public final class IsValidPredicate implements Predicate
{

	public IsValidPredicate()
	{
	}

	// java.util.function.Predicate<T>
	@Override
	public final boolean test(Object entry)
	{
		return ArchiveEntryUtils.isValid((ArchiveEntryData) entry);
	}

	public IsValidPredicate(int i)
	{
	}
}
