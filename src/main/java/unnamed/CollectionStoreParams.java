/*
 * Holds a Collection and a boolean flag as CertStoreParameters, with getters. The one-argument
 * constructor sets the flag to true. clone returns this same instance, so changes to the public
 * fields show through any clone.
 */
package unnamed;

import java.security.cert.CertStoreParameters;
import java.util.Collection;

public class CollectionStoreParams
    implements CertStoreParameters
{
    public Collection collection;
    public boolean flag;

    public CollectionStoreParams(Collection collection)
    {
        this(collection, true);
    }

    public CollectionStoreParams(Collection collection, boolean flag)
    {
        this.collection = collection;
        this.flag = flag;
    }

    public Collection getCollection()
    {
        return collection;
    }

    public boolean getFlag()
    {
        return flag;
    }

    @Override
    public Object clone()
    {
        return this;
    }
}
