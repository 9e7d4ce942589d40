package unnamed;

import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

public class DilithiumParameterSpec
        implements AlgorithmParameterSpec
{
    public static final DilithiumParameterSpec DILITHIUM2 = new DilithiumParameterSpec(ResultValue.DILITHIUM2);
    public static final DilithiumParameterSpec DILITHIUM3 = new DilithiumParameterSpec(ResultValue.DILITHIUM3);
    public static final DilithiumParameterSpec DILITHIUM5 = new DilithiumParameterSpec(ResultValue.DILITHIUM5);

    /**
     * Keys must be in the form normalizeKey produces, because fromName looks names up only after
     * normalising them.
     */
    public static Map BY_NAME = new HashMap();

    static
    {
        BY_NAME.put("dilithium2", DILITHIUM2);
        BY_NAME.put("dilithium3", DILITHIUM3);
        BY_NAME.put("dilithium5", DILITHIUM5);
    }

    public final String name;

    public DilithiumParameterSpec(ResultValue parameters)
    {
        this.name = AlgorithmNames.normalizeName(parameters.getName());
    }

    /**
     * return a DilithiumParameterSpec based on the passed in name.
     *
     * @param name the name of the requested DilithiumParameterSpec.
     * @return the corresponding DilithiumParameterSpec (null if "name" is not recognized).
     */
    public static DilithiumParameterSpec fromName(String name)
    {
        // Returns null for an unrecognised name.
        return (DilithiumParameterSpec)BY_NAME.get(AlgorithmNames.normalizeKey(name));
    }

    /**
     * Return the name of the parameter set represented by this object.
     *
     * @return the name of the underlying parameter set.
     */
    public String getName()
    {
        return this.name;
    }
}
