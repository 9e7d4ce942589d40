/*
 * Adapts RecordValidator.isValid to the ItemPredicate interface for record filtering.
 */
package unnamed;

public final class ValidityPredicate implements ItemPredicate
{

	public ValidityPredicate()
	{
	}

	@Override
	public final boolean test(Object record)
	{
		return RecordValidator.isValid(record);
	}

	public ValidityPredicate(int i)
	{
	}
}
