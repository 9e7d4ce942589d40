/*
 * Sends every click on a view that has this listener straight to the static
 * ButtonControlActivity.onButtonClicked and keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.huawei.hilink.framework.templateui.activity.ButtonControlActivity;

public final class ButtonClickListener2 implements View.OnClickListener {
    public ButtonClickListener2() {
        // do nothing
    }

    @Override
    public final void onClick(View view) {
        ButtonControlActivity.onButtonClicked(view);
    }
}
