/*
 * Card view with BlurView's constructors and listener interface but no blurred background. Its
 * onPreDraw does nothing and always lets drawing proceed, and the view never registers itself as a
 * listener.
 */
package com.huawei.hiscenario.hiplay.ui.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import androidx.annotation.NonNull;

public class NoBlurView extends HwAdvancedCardView implements ViewTreeObserver.OnPreDrawListener {
    public NoBlurView(@NonNull Context context) {
        super(context);
    }

    public NoBlurView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoBlurView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
