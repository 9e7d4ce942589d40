// Stand-in for the EMUI UI kit's HwSwipeRefreshLayout (outside widget library): a FrameLayout that
// keeps the callback and the scroll view; the kit's pull gesture and refresh animation are not drawn,
// so a refresh starts only when the host calls the callback itself.
package com.huawei.uikit.phone.hwswiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class HwSwipeRefreshLayout extends FrameLayout {
    private Callback callback;

    private View scrollView;

    public HwSwipeRefreshLayout(Context context) {
        super(context);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Ends a running refresh; the stand-in draws no refresh animation, so there is nothing to stop.
     */
    public void startFinishRefreshingAnim() {
    }

    /**
     * What the host does when the user pulls to refresh.
     */
    public interface Callback {
        void onRefreshStart();

        boolean isEnabled();

        boolean needToWait();

        void onScrollUp();
    }
}
