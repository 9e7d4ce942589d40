/*
 * Layout rule that writes a span length and then a fixed table, whose second entry is 4 when wide
 * and 2 otherwise.
 */
package unnamed;

public class SpanLayoutRule extends LayoutRule {
    public SpanLayoutRule(int type, String description, int[] uris) {
        super(type, description, uris);
    }

    public SpanLayoutRule(int type, String description, int[] uris, boolean wide) {
        super(type, description, uris);
        this.wide = wide;
    }

    @Override
    public void encode(BitWriter writer, LayoutState state) {
        int[] counts = writer.getCounts();
        int count = counts[0];
        int position = writer.getPosition();
        // The span is the offset difference across count entries; with count 3 and position 2 it
        // is offsets[5] minus offsets[2].
        writer.writeBits(state.offsets.get(count + position) - state.offsets.get(position), 0);
        if (wide) {
            writer.writeTable(new int[][]{{0, 4}});
        } else {
            writer.writeTable(new int[][]{{0, 2}});
        }

    }

    @Override
    public void encodeValue(BitWriter writer, FrameReader reader, int index) {
        // Writes the count read from the frame as a single value.
        int count = reader.readCount();
        writer.writeValues(new int[]{count});
    }

    /**
     * Stays false unless the four-argument constructor sets it.
     */
    public boolean wide;
}
