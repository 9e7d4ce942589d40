/*
 * Forwards every click it receives to the static button handler on ButtonControlActivity, passing
 * along the clicked view unchanged.
 */
package unnamed;

import android.view.View;

import com.huawei.hilink.framework.templateui.activity.ButtonControlActivity;

public final class ButtonControlClickListener implements View.OnClickListener {
    public ButtonControlClickListener() {
        // do nothing
    }

    @Override
    public final void onClick(View view) {
        ButtonControlActivity.onButtonClicked(view);
    }
}
