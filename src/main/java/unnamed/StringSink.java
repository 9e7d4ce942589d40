package unnamed;

import java.util.Objects;

/**
 * A {@link TextAppender} that writes to an {@link Appendable}.
 */
public final class StringSink implements TextAppender
{
	public final Appendable target;

	/**
	 * Constructor.
	 * @param	appendable			the Appendable
	 * @throws	NullPointerException	if appendable is null
	 */
	public StringSink(final Appendable appendable)
	{
		this.target = Objects.requireNonNull(appendable, "appendable");
	}

	@Override
	public TextAppender append(final char ch)
	{
		// Returns this sink, not the Appendable's result, so chained calls stay on the wrapper.
		ComparatorUtils3.apply(this.target::append, ch);
		return this;
	}


	@Override
	public TextAppender append(final CharSequence csq)
	{
		ComparatorUtils3.apply(this.target::append, csq);
		return this;
	}

	@Override
	public TextAppender append(final CharSequence csq, final int start, final int end)
	{
		ComparatorUtils3.applyTri(this.target::append, csq, start, end);
		return this;
	}
	
	@Override
	public String toString()
	{
		// This is the target's own toString; for a StringBuilder that is the text appended so far.
		String result = this.target.toString();
		return result;
	}
}
