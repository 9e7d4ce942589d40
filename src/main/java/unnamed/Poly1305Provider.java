/*
 * Bouncy Castle's Poly1305 is wrapped for a JCA provider. One nested class builds a MAC around the
 * Poly1305 engine, another builds a key generator with 256-bit keys, and the mapping class
 * registers both under POLY1305 algorithm names.
 */
package unnamed;

public class Poly1305Provider {
    public static class Poly1305KeyGen extends org.bouncycastle.jcajce.provider.symmetric.util.BaseMac {
        public Poly1305KeyGen() {
            super(new org.bouncycastle.crypto.macs.Poly1305());
        }
    }

    public static class Poly1305Mac extends org.bouncycastle.jcajce.provider.symmetric.util.BaseKeyGenerator {
        public Poly1305Mac() {
            super("Poly1305", 256, new Poly1305Generator(0));
        }
    }

    /**
     * Registers the Poly1305 algorithm mappings.
     */
    public static class Poly1305Mappings extends org.bouncycastle.jcajce.provider.util.AlgorithmProvider {
        public static final String className = Poly1305Provider.class.getName();

        @Override
        public void configure(org.bouncycastle.jcajce.provider.config.ConfigurableProvider provider) {
            StringBuilder builder = new StringBuilder();
            String prefix = className;
            // The suffixes "$Mac" and "$KeyGen" are added to the outer class's name, which gives
            // the binary names of the nested classes; MappingStep's result is passed on to
            // MappingLastStep.
            MappingLastStep.add(MappingStep.add(builder, prefix, "$Mac", provider, "Mac.POLY1305"), prefix,
                    "$KeyGen", provider, "KeyGenerator.POLY1305");
        }
    }
}
