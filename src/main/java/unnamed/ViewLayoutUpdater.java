/*
 * Runnable that switches a TitlePanel's content. It fixes the container at full width and at its
 * current measured height, hides the old view, shows the new one, and sets the title text from a
 * string resource id.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ohos.ohos.ohos.ohos.ohos.TitlePanel;

public class ViewLayoutUpdater implements Runnable {

    public final TitlePanel panel;
    public final int titleID;

    public ViewLayoutUpdater(TitlePanel panel, int titleID) {
        this.panel = panel;
        this.titleID = titleID;
    }

    @Override
    public void run() {
        // The height is taken from the last measure pass, so the container keeps its current
        // height while its content changes.
        int containerHeight = panel.container.getMeasuredHeight();
        RelativeLayout.LayoutParams l_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);

        panel.oldView.setVisibility(View.INVISIBLE);
        panel.container.setLayoutParams(l_params);
        panel.newView.setVisibility(View.VISIBLE);

        panel.titleView.setText(panel.context.getResources().getString(titleID));
    }
}
