/*
 * Maps both the IES and ECIES algorithm-parameter names to the same parameters SPI class under the
 * Bouncy Castle IES package, so either name resolves to one implementation when the registry is
 * asked for it.
 */
package unnamed;

public class BcIesProvider
{
    public static final String IES_PACKAGE_PREFIX = "org.bouncycastle.jcajce.provider.asymmetric.ies.";


    public static class IesAlgorithmRegistrar
            extends AlgorithmRegistrar
    {
        public IesAlgorithmRegistrar()
        {
            super(0);
        }

        @Override
        public void addAlgorithms(AlgorithmRegistry provider)
        {
            provider.addAlgorithm("AlgorithmParameters.IES", IES_PACKAGE_PREFIX + "AlgorithmParametersSpi");
            provider.addAlgorithm("AlgorithmParameters.ECIES", IES_PACKAGE_PREFIX + "AlgorithmParametersSpi");
        }
    }


}
