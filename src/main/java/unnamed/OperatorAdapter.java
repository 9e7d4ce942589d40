/*
 * Wraps one field element and transforms each curve point by calling scale on the point with that
 * element.
 */
package unnamed;

public class OperatorAdapter
        implements PacketTransformer {
    public final FieldElement operator;

    public OperatorAdapter(FieldElement e) {
        this.operator = e;
    }

    @Override
    public CurvePoint transform(CurvePoint p) {
        return p.scale(this.operator);
    }
}
