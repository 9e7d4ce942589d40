/*
 * Shows the end compound drawable of this edit text only while the field has focus and holds text,
 * and reports taps on that drawable to an OnEndIconClickListener. The constructor captures the end
 * drawable as endIcon, hides it and registers the focus and text listeners. The focus callback and
 * the text watcher both recompute visibility from the shared focused flag and the current text.
 * Focus listeners set from outside are kept aside and forwarded from onFocusChange.
 */
package com.huawei.hilink.framework.deviceaddui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.uikit.hwedittext.widget.HwEditText;

import unnamed.BaseLocaleUtil;

/**
 * Customize edit text
 *
 */
public class CustomEditText extends HwEditText implements View.OnFocusChangeListener {
    /**
     * CustomEditText Label
     */
    public static final String TAG = CustomEditText.class.getSimpleName();

    public Drawable endIcon;

    public boolean focused;

    public OnFocusChangeListener externalFocusListener;

    public OnEndIconClickListener endIconClickListener;

    /**
     * Hiding clears only the end slot; endIcon keeps the drawable so it can be put back. If no
     * icon was ever found, visibility is left unchanged.
     */
    private void setEndIconVisible(boolean visible) {
        if (endIcon == null) {
            return;
        }
        Drawable drawable = !visible ? null : endIcon;
        setCompoundDrawablesRelative(
                getCompoundDrawablesRelative()[0],
                getCompoundDrawablesRelative()[1],
                drawable,
                getCompoundDrawablesRelative()[3]);
    }

    public final void initListeners() {
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // Reads the focused flag kept by onFocusChange, so typing into an unfocused field
                // never shows the icon.
                setEndIconVisible(focused && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
    }

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEndIcon();
    }

    /**
     * Set drawable bounds, hide end icon and register listeners.
     */
    public final void initEndIcon() {
        // Prefers the relative end slot and falls back to the absolute right slot (index 2 in both
        // arrays). Bounds are set because setCompoundDrawablesRelative draws with the drawable's
        // own bounds, which would otherwise be empty.
        endIcon = getCompoundDrawablesRelative()[2];
        if (endIcon == null) {
            endIcon = getCompoundDrawables()[2];
        }
        if (endIcon != null) {
            endIcon.setBounds(0, 0, endIcon.getIntrinsicWidth(), endIcon.getIntrinsicHeight());
        }
        setEndIconVisible(false);
        initListeners();
    }

    /**
     * End icon click listener
     */
    public interface OnEndIconClickListener {
        /**
         * Click callback
         *
         * @param editText the clicked edit text
         */
        void onClick(CustomEditText editText);
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        this.focused = focused;
        // Focus gained on an empty field keeps the icon hidden; focus lost always hides it.
        setEndIconVisible(focused && !TextUtils.isEmpty(getText()));
        if (externalFocusListener != null) {
            externalFocusListener.onFocusChange(view, focused);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The hit area is the strip between the end padding and the total end padding, which holds
        // the icon and its drawable padding. For example, width 300, total end padding 60 and end
        // padding 12 give x in (240, 288). For right-to-left the end is on the left, giving (12,
        // 60).
        if (event.getAction() == MotionEvent.ACTION_UP && endIcon != null) {
            int end = getWidth();
            int startOfDeleteBorder = end - getTotalPaddingEnd();
            int endOfDeleteBorder = end - getPaddingEnd();
            if (BaseLocaleUtil.isRightToLeftLanguage()) {
                startOfDeleteBorder = getPaddingEnd();
                endOfDeleteBorder = getTotalPaddingEnd();
            }
            if (event.getX() > startOfDeleteBorder && event.getX() < endOfDeleteBorder) {
                if (endIconClickListener != null) {
                    endIconClickListener.onClick(this);
                }
            }
        }
        // The event is always passed on, so an icon tap still gets normal edit-text touch
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * Set a custom end icon
     *
     * @param drawable The custom end icon drawable
     */
    public void setEndIcon(Drawable drawable) {
        if (drawable == null) {
            Log.warn(true, TAG, "drawacle is null");
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(
                drawables[0], drawables[1], drawable, drawables[3]);
        // Reads the drawable back from the slot and sizes it to its intrinsic bounds before
        // applying the current visibility, which may hide it again at once.
        endIcon = getCompoundDrawablesRelative()[2];
        endIcon.setBounds(0, 0, endIcon.getIntrinsicWidth(), endIcon.getIntrinsicHeight());
        setEndIconVisible(focused && !TextUtils.isEmpty(getText()));
    }

    /**
     * Set end Icon click listener
     *
     * @param listener The callback for click event
     */
    public void setOnEndIconClickListener(OnEndIconClickListener listener) {
        endIconClickListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Only a CustomEditText, as registered by initListeners, becomes the real listener. Any
        // other listener is stored and called from onFocusChange, so it cannot replace the icon
        // logic.
        if (l instanceof CustomEditText) {
            super.setOnFocusChangeListener(l);
        } else {
            externalFocusListener = l;
        }
    }
}
