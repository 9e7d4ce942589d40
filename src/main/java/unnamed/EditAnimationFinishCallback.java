/*
 * Animation callback that ends the device edit animation through a static call on
 * HiPlayDeviceEditView when the animation finishes; its int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.plugin.ui.HiPlayDeviceEditView;
import com.huawei.hilink.framework.plugin.ui.animation.EditAnimationHelper;

public final class EditAnimationFinishCallback implements EditAnimationHelper.AnimationCallback {
    public EditAnimationFinishCallback() {
    }

    @Override
    public final void onAnimationFinish() {
        HiPlayDeviceEditView.finishEditAnimation();
    }

    public EditAnimationFinishCallback(int index) {
    }
}
