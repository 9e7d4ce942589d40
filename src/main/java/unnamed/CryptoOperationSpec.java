/*
 * Holds an immutable description of a requested operation: a name, an integer level, an optional
 * parameter object and a CryptoServicePurpose, read back through the KeyAgreementResult getters.
 * The shorter constructors fill in null params and CryptoServicePurpose.ANY, and the full
 * constructor rejects a purpose passed in the params slot so the two arguments cannot be confused.
 */
package unnamed;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class CryptoOperationSpec
    implements KeyAgreementResult
{
    public final String name;
    public final int level;
    public final CryptoServicePurpose purpose;
    public final Object params;

    public CryptoOperationSpec(String name, int level)
    {
        this(name, level, null, CryptoServicePurpose.ANY);
    }

    public CryptoOperationSpec(String name, int level, Object params)
    {
        this(name, level, params, CryptoServicePurpose.ANY);
    }

    public CryptoOperationSpec(String name, int level, Object params, CryptoServicePurpose purpose)
    {
        this.name = name;
        this.level = level;
        this.params = params;
        // The check runs after the fields are assigned, but the exception aborts construction, so
        // no half-built instance is returned.
        if (params instanceof CryptoServicePurpose)
        {
            throw new IllegalArgumentException("params should not be CryptoServicePurpose");
        }
        this.purpose = purpose;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public int getLevel()
    {
        return level;
    }

    @Override
    public CryptoServicePurpose getPurpose()
    {
        return purpose;
    }

    @Override
    public Object getParams()
    {
        return params;
    }
}
