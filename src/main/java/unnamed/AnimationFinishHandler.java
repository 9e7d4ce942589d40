/*
 * Animation callback that calls the adapter's static logRemoveAnimationFinish when the animation
 * finishes. Both constructors are empty, and the int argument is ignored.
 */
package unnamed;

import com.huawei.hiscenario.hiplay.ui.adapter.CandidateDeviceListAdapter;
import com.huawei.hiscenario.hiplay.ui.edit.helper.EditAnimationHelper;

public final class AnimationFinishHandler implements EditAnimationHelper.AnimationCallback {
    public AnimationFinishHandler() {
    }

    @Override
    public final void onAnimationFinish() {
        CandidateDeviceListAdapter.logRemoveAnimationFinish();
    }

    public AnimationFinishHandler(int i) {
    }
}
