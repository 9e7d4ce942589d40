/*
 * Wraps a required CipherParams3 together with the response-expected flag that is handed to the
 * BooleanParameter superclass.
 */
package unnamed;

public class CipherParamsHolder extends BooleanParameter
{
    public final CipherParams3 parameters;

    public CipherParamsHolder(boolean responseExpected, CipherParams3 parameters)
    {
        super(responseExpected);

        // Rejecting null here means getParameters never returns null.
        if (parameters == null)
        {
            throw new NullPointerException("'parameters' cannot be null");
        }

        this.parameters = parameters;
    }

    public CipherParams3 getParameters()
    {
        return parameters;
    }
}
