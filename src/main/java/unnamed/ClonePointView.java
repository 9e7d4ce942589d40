/*
 * Argument-context segment that carries a span context, source position and value sequence, with
 * no description. Its with* methods return new views instead of changing this one.
 */
package unnamed;

public final class ClonePointView extends AbstractSegment {
    
    public ClonePointView(SpanContext spanContext, SourcePosition sourcePosition, ValueSequence valueSequence) {
        super(spanContext, sourcePosition, valueSequence, 0);
    }

    /**
     * Builds the same segment as the three-argument constructor; the base receives 0 here as well.
     */
    public ClonePointView(SpanContext spanContext, SourcePosition sourcePosition, ValueSequence valueSequence,
            int mode) {
        super(spanContext, sourcePosition, valueSequence, 0);
    }
    
    @Override
    public ArgContext withSpanContext(SpanContext spanContext) {
        return new ClonePointView(spanContext, sourcePosition, valueSequence);
    }

    @Override
    public ArgContext withValueSequence(ValueSequence valueSequence) {
        return new ClonePointView(this.spanContext, sourcePosition, valueSequence);
    }
    
    @Override
    public String getDescription() {
        // No description text is given for this segment type.
        return null;
    }
}
