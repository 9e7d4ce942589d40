package com.huawei.hilink.framework.deviceaddui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;

/**
 * Base of the dialogs in the device discovery layout that show one message: cancel closes the
 * dialog, and the config button ("connect again") runs the dialog's next step or stays hidden.
 */
public class BaseMessageDialogActivity extends BaseEmuiDialogActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_device_discovery_layout;
    }

    /**
     * Shows the message with the progress bar hidden, and sets up the buttons as initButtons does.
     *
     * @param messageId text of the message
     * @param configAction the next step, or null to hide the config button
     */
    protected void showMessage(int messageId, Runnable configAction) {
        TextView messageText = findView(R.id.device_discovery_name_tv);
        if (messageText != null) {
            messageText.setText(messageId);
        }
        View progressBar = findView(R.id.device_connect_progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        initButtons(configAction);
    }

    /**
     * Lets cancel close the dialog, and the config button run the next step.
     *
     * @param configAction the next step, or null to hide the config button
     * @return the config button, or null
     */
    protected Button initButtons(Runnable configAction) {
        View cancelButton = findView(R.id.device_discovery_cancel_btn);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> onBackPressed());
        }
        Button configButton = findView(R.id.device_discovery_config_btn);
        if (configButton != null) {
            if (configAction == null) {
                configButton.setVisibility(View.GONE);
            } else {
                configButton.setText(R.string.connect_again);
                configButton.setVisibility(View.VISIBLE);
                configButton.setOnClickListener(view -> configAction.run());
            }
        }
        return configButton;
    }
}
