package unnamed;

import android.view.View;

import com.huawei.hilink.framework.app.privacy.PrivacyCarWebViewActivity;

public final class LongClickHandler implements View.OnLongClickListener {
    public LongClickHandler() {
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true marks the long click as consumed, so no normal click follows.
        return PrivacyCarWebViewActivity.returnTrueForView(view);
    }

    public LongClickHandler(int i) {
    }
}
