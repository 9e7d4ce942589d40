/*
 * Base for card content builders: it stores the context, a LayoutInflater made from that context
 * and an integer content type, while build returns null and inflateContent does nothing, so a
 * plain instance builds no view.
 */
package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Base builder for the content part of an advanced card.
 *
 */
public class HwAdvancedCardContentBuilder {
    protected Context mContext;
    protected View mContentCardView;
    protected LayoutInflater mInflater;
    /**
     * Stored and returned unchanged, with no range check.
     */
    protected int mContentType;

    public HwAdvancedCardContentBuilder(@NonNull Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public View build() {
        return null;
    }

    public void inflateContent() {

    }

    public int getContentType() {
        return mContentType;
    }

    public void setContentType(int contentType) {
        mContentType = contentType;
    }
}
