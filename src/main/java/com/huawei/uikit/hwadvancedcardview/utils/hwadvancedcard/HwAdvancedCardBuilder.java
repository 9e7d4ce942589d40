/*
 * Holds optional header, content and footer sub-builders for a card and produces each part's view
 * on demand; a part whose builder was never set builds as null.
 */
package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Builder describing the three pieces (header, content, footer) of an advanced card view.
 *
 */
public class HwAdvancedCardBuilder {
    protected Context mContext;
    protected HwAdvancedCardHeaderBuilder mHeaderBuilder;
    protected HwAdvancedCardContentBuilder mContentBuilder;
    protected HwAdvancedCardFooterBuilder mFooterBuilder;

    public HwAdvancedCardBuilder(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Each build call delegates to the matching sub-builder, so that builder must be set first;
     * the result is whatever its build returns.
     */
    public View buildContent() {
        return mContentBuilder == null ? null : mContentBuilder.build();
    }

    public View buildFooter() {
        return mFooterBuilder == null ? null : mFooterBuilder.build();
    }

    public View buildHeader() {
        return mHeaderBuilder == null ? null : mHeaderBuilder.build();
    }

    /**
     * Each setter replaces any earlier builder, and passing null makes the matching build method
     * return null again.
     */
    public void setContentBuilder(HwAdvancedCardContentBuilder mContentBuilder) {
        this.mContentBuilder = mContentBuilder;
    }

    public void setFooterBuilder(HwAdvancedCardFooterBuilder mFooterBuilder) {
        this.mFooterBuilder = mFooterBuilder;
    }

    public void setHeaderBuilder(HwAdvancedCardHeaderBuilder mHeaderBuilder) {
        this.mHeaderBuilder = mHeaderBuilder;
    }
}
