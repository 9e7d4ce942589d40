/*
 * Carries a single name as an AlgorithmParameterSpec so it can be passed to JCA calls.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public class NamedSpec
    implements AlgorithmParameterSpec
{
    public String name;

    public NamedSpec(
        String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
