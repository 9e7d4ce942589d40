/*
 * Lets that static failure callback be passed wherever a Runnable is accepted, such as a handler
 * post; instances hold no state.
 */
package unnamed;

import com.huawei.hilink.framework.template.activity.BaseTemplateActivity;

/**
 * Runs BaseTemplateActivity.onFetchCacheFailed; the int constructor argument is ignored.
 */
public final class TemplateActivityRunnable implements Runnable {
    public TemplateActivityRunnable() {
    }

    public TemplateActivityRunnable(int i) {
    }

    @Override
    public final void run() {
        BaseTemplateActivity.onFetchCacheFailed();
    }
}
