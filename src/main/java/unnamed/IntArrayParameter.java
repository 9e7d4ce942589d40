package unnamed;

/**
 * Int array parameter of kind 3 whose values are read from the band header.
 */
public class IntArrayParameter extends ConditionalBandCoding {

    public IntArrayParameter(int id, String name, int[] choices) {
        super(id, name, choices, 0);
    }

    /**
     * The shorter constructor leaves flagged as the superclass set it.
     */
    public IntArrayParameter(int id, String name, int[] choices,
                             boolean canUseBciCodings) {
        super(id, name, choices, 0);
        this.flagged = canUseBciCodings;
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public int resolveValue(BandHeader bandHeader) {
        return bandHeader.readValue();
    }
}
