/*
 * A segment that carries a required ItemOptions target, with copy-style methods that rebuild the
 * request and replace its span context, its value sequence or its target.
 */
package unnamed;

public final class TargetRequest extends AbstractSegment
{
	public ItemOptions target;

	public TargetRequest(SpanContext spanContext, SourcePosition position,
			ValueSequence values,
			ItemOptions target) {
		super(spanContext,position,values,0);
		if (target == null) {
			throw new NullPointerException("target == null");
		}
		this.target = target;
	}

	public ItemOptions getTarget() {
		return target;
	}

	public int getTargetLevel() {
		return target.getLevel();
	}

	public int getTargetGap() {
		// Positive when the target level exceeds this segment's level; for example, target 5 and
		// own level 3 give 2.
		return target.getLevel() - getLevel();
	}

	public boolean isTargetReached() {
		return hasLevel() && target.hasLevel();
	}

	public TargetRequest withTarget(ItemOptions newTarget) {
		// Only withTarget derives a fresh span context; withOrigin uses the one passed in and
		// withDestination keeps the existing one.
		SpanContext nb = spanContext.derived();
		return new TargetRequest(nb, position, values, newTarget);
	}

	@Override
	public String getLabel() {
		return target == null ? "????" : target.describe();
	}

	@Override
	public ArgContext withOrigin(SpanContext newOrigin) {
		return new TargetRequest(newOrigin, position, values, target);
	}

	@Override
	public ArgContext withDestination(ValueSequence newDest) {
		return new TargetRequest(spanContext, position, newDest, target);
	}
}
