/*
 * Handles a click by marking the panel's button as hidden, dimming, disabling and hiding it, then
 * showing the status view and telling the panel through onButtonHidden.
 */
package unnamed;

import android.view.View;

import ohos.ohos.ohos.ohos.ohos.ActionPanel;

public class HideButtonClickListener implements View.OnClickListener {
    public final ActionPanel panel;

    public HideButtonClickListener(ActionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.buttonHidden = true;
        panel.button.setAlpha(0.38f);
        panel.button.setEnabled(false);
        panel.button.setVisibility(View.INVISIBLE);
        panel.statusView.setVisibility(View.VISIBLE);
        panel.onButtonHidden();
    }
}
