/*
 * Holds the placement of one guideline: a margin and either a start target, an end target or a
 * bias. apply writes these into a Guideline widget.
 */
package unnamed;

import androidx.constraintlayout.core.state.State;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.Guideline;

/**
 * Abstracts over a widget
 */
public class WidgetReference implements ConstraintTarget, KeyHolder {
	public final State state;

	public Object key;

	public Guideline widget;

	public int margin;

	/**
	 * -1 marks no target; start, end and bias each clear the other two choices, so only one
	 * applies.
	 */
	public int startTargetId = -1;

	public int endTargetId = -1;

	public float bias = 0.0F;

	public WidgetReference(State state) {
		super();
		this.state = state;
	}

	@Override
	public ConstraintWidget getConstraintWidget() {
		// The widget is created lazily here. apply uses it directly, so apply throws
		// NullPointerException unless this getter, or setConstraintWidget with a Guideline, ran
		// first.
		if (this.widget == null) {
			this.widget = new Guideline();
		}
		return this.widget;
	}

	@Override
	public void apply() {
		this.widget.B2(this.margin);
		// Order of precedence: start target, then end target, then bias.
		if (this.startTargetId != -1) {
			this.widget.w2(this.startTargetId);
		} else if (this.endTargetId != -1) {
			this.widget.x2(this.endTargetId);
		} else {
			this.widget.y2(this.bias);
		}
	}

	@Override
	public void setConstraintWidget(ConstraintWidget widget) {
		// Any other widget type clears the reference.
		if ((widget instanceof Guideline)) {
			this.widget = ((Guideline) widget);
		} else {
			this.widget = null;
		}
	}

	@Override
	public void setKey(Object key) {
		this.key = key;
	}

	@Override
	public ConstraintTarget getConstraintTarget() {
		return null;
	}

	public WidgetReference end(Object target) {
		this.startTargetId = -1;
		this.endTargetId = this.state.f(target);
		this.bias = 0.0F;
		return this;
	}

	public int getMargin() {
		return this.margin;
	}

	@Override
	public Object getKey() {
		return this.key;
	}

	public WidgetReference bias(float bias) {
		this.startTargetId = -1;
		this.endTargetId = -1;
		this.bias = bias;
		return this;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public WidgetReference start(Object target) {
		this.startTargetId = this.state.f(target);
		this.endTargetId = -1;
		this.bias = 0.0F;
		return this;
	}
}
