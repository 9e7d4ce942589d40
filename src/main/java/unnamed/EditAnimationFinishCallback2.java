/*
 * Stateless animation callback whose only action on finish is the edit view's static emptyHookF()
 * call, so one instance can be shared.
 */
package unnamed;

import com.huawei.hilink.framework.plugin.ui.HiPlayDeviceEditView;
import com.huawei.hilink.framework.plugin.ui.animation.EditAnimationHelper;

public final class EditAnimationFinishCallback2 implements EditAnimationHelper.AnimationCallback {
   public EditAnimationFinishCallback2() {
   }

   @Override
   public final void onAnimationFinish() {
      HiPlayDeviceEditView.emptyHookF();
   }

   public EditAnimationFinishCallback2(int i) {
   }
}
