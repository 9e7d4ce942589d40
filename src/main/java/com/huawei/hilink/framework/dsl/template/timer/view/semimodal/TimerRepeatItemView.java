/*
 * A checkable list row with a text label and a check image, inflated from timer_repeat_item_view.
 * The checked state lives in the checked field, and setChecked copies it to the image's selected
 * state; the setters for text, drawable and end margin do nothing if inflation left the child
 * views null.
 */
package com.huawei.hilink.framework.dsl.template.timer.view.semimodal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.dsl.R;

import androidx.annotation.NonNull;

public class TimerRepeatItemView extends RelativeLayout implements Checkable {

    public static final int DEFAULT_STYLE_ATTR = 0;

    public TextView itemTextView;

    public ImageView checkView;

    public boolean checked;

    public TimerRepeatItemView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one with style attribute 0, so
        // inflation happens in one place.
        this(context, null);
    }

    public TimerRepeatItemView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_STYLE_ATTR);
    }

    public TimerRepeatItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            return;
        }
        View itemView = inflater.inflate(R.layout.timer_repeat_item_view, this);
        if (itemView == null) {
            return;
        }
        itemTextView = itemView.findViewById(R.id.timing_item_text);
        checkView = itemView.findViewById(R.id.timing_item_select);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The field is updated before the null check, so isChecked reports the new state even when
        // there is no image to update.
        this.checked = checked;
        if (this.checkView == null) {
            return;
        }
        this.checkView.setSelected(checked);
    }

    @Override
    public void toggle() {
        boolean currentChecked = this.checked;
        // Going through setChecked keeps the image in step with the field.
        setChecked(!currentChecked);
    }

    public void setItemText(String text) {
        if (this.itemTextView == null) {
            return;
        }
        this.itemTextView.setText(text);
    }

    public void setCheckDrawble(Drawable drawble) {
        if (this.checkView == null) {
            return;
        }
        this.checkView.setImageDrawable(drawble);
    }

    public void setCheckMarginEnd(int end) {
        if (this.checkView == null) {
            return;
        }
        // The margin is changed only on RelativeLayout parameters, edited in place, and takes
        // effect when the view is next laid out; other parameter types are left alone.
        if (!(checkView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.checkView.getLayoutParams();
        params.setMarginEnd(end);
    }
}
