/*
 * Image view that acts as a check box or radio button by swapping between two drawable resources.
 * setChecked shows the matching drawable and stores the state as a view tag keyed by the view's
 * own id, which isChecked reads back. Changing the resources takes effect only on the next
 * setChecked call.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.hilink.framework.devicecontrolui.R;

import huawei.android.widget.ImageView;

public class CheckableImageView extends ImageView {

    public int checkedResId = R.drawable.check_box_checked;

    public int uncheckedResId = R.drawable.check_box_unchecked;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否选中
     *
     * @return isCheck
     */
    public boolean isChecked() {
        Object tag = getTag(getId());
        // No tag, or any tag that is not a Boolean, counts as unchecked.
        if (!(tag instanceof Boolean)) {
            return false;
        }
        return (boolean) tag;
    }

    /**
     * 变更选中状态
     */
    public void reverseChecked() {
        setChecked(!isChecked());
    }

    /**
     * 设置选中状态
     *
     * @param check isCheck
     */
    public void setChecked(boolean check) {
        setImageResource(check ? checkedResId : uncheckedResId);
        setTag(getId(), check);
    }

    /**
     * 设置是否用checkbox
     *
     * @param isCheckBox isCheckBox
     */
    public void setIsCheckBox(boolean isCheckBox) {
        // Replaces both resources, overriding any set through setSelectedRes or setUnSelectedRes.
        // The image already shown stays until setChecked runs.
        if (isCheckBox) {
            checkedResId = R.drawable.check_box_checked;
            uncheckedResId = R.drawable.check_box_unchecked;
        } else {
            checkedResId = R.drawable.radio_button_checked;
            uncheckedResId = R.drawable.radio_button_unchecked;
        }
    }

    /**
     * 设置选中状态
     *
     * @param resId 资源Id
     */
    public void setSelectedRes(int resId) {
        this.checkedResId = resId;
    }

    /**
     * 设置未选中状态
     *
     * @param resId 资源Id
     */
    public void setUnSelectedRes(int resId) {
        this.uncheckedResId = resId;
    }
}
