/*
 * Validates long arrays: null passes, and a non-null array passes only when it has at least one
 * element. buildMessage stores a formatted message for getMessage.
 */
package unnamed;

public class LongArrayValidator implements Validator<ErrorContext, long[]>
{
    public String message;

    @Override
    public void buildMessage(String message, ErrorContext context)
    {
        this.message = MessageFormatter.format(context, message);
    }

    @Override
    public boolean isValid(long[] longs)
    {
        if (longs == null)
        {
            // null is accepted here
            return true;
        }
        return longs.length > 0;
    }

    @Override
    public String getMessage()
    {
        return message;
    }
}
