/*
 * Delegates drawable-state changes, drawable jumps and drawing to a zk helper, calling it each
 * time after the SeekBar's own handling; the shorter constructors pass through to the
 * three-argument one, which creates that helper.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar whose tinting and tick marks are handled by a helper.
 */
public class TintedSeekBar extends SeekBar {
    public final zk a;

    public TintedSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public TintedSeekBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // Without an explicit style attribute, i57.b.O2 is used as the default.
        this(context, attributeSet, i57.b.O2);
    }

    public TintedSeekBar(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        aw8.a(this, getContext());
        // The helper is created after super and aw8.a, and c then receives the same attributes and
        // style attribute.
        zk seekBarHelper = new zk(this);
        this.a = seekBarHelper;
        seekBarHelper.c(attributeSet, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        this.a.h();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        this.a.l();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw, so whatever g draws sits on top of the standard bar.
        this.a.g(canvas);
    }
}
