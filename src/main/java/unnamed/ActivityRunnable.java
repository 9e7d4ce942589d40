/*
 * Runnable that passes its stored activity and integer code to
 * BaseTemplateActivity.triggerQuickLinkUi, deferring that call until something runs it.
 */
package unnamed;

import com.huawei.hilink.framework.template.activity.BaseTemplateActivity;

final class ActivityRunnable implements Runnable {
    private final BaseTemplateActivity activity;
    private final int code;

    ActivityRunnable(BaseTemplateActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        BaseTemplateActivity.triggerQuickLinkUi(activity, code);
    }
}
