package unnamed;

public final class AlgorithmHelper3 {

    /**
     * Registers input plus string, then returns a fresh builder holding only suffix.
     */
    public static StringBuilder appendAlgorithm(StringBuilder input, String string, AlgorithmRegistry registry,
            String algorithmName, String suffix) {
        input.append(string);
        registry.addAlgorithm(algorithmName, input.toString());
        return new StringBuilder().append(suffix);
    }
}
