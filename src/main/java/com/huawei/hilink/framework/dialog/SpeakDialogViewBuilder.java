/*
 * Inflates the speaker prompt layout, lets the nested Builder set its texts and icon, and handles
 * its two buttons. The action button sends ACTION_CLICK with the scan list and the device Wi-Fi to
 * HilinkWifiToAppReceiver, and the ignore button sends ACTION_DELETE. Both then close
 * ConnectAlertDialog through finishDialog. Views are created in the constructor, so the Builder
 * setters can run right after construction.
 */
package com.huawei.hilink.framework.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hilink.framework.HilinkWifiDiscoverUtil;
import com.huawei.hilink.framework.HilinkWifiToAppReceiver;
import com.huawei.hilink.framework.R;

import java.util.ArrayList;

public class SpeakDialogViewBuilder implements View.OnClickListener {
    public static final String ACTION_DELETE = "com.huawei.hilink.notifycation_device_delete";
    public static final String ACTION_CLICK = "com.huawei.hilink.notifycation_device_click";
    public static final String DEVICE_SPEAKER = "Speaker";
    public static final String TAG = "SpeakDialogViewBuilder";
    public Context context;
    public ArrayList<ScanResult> scanResults;

    public View rootView;

    public ImageView speakerIcon;

    public TextView titleText;

    public Button ignoreButton;

    public Button downloadButton;

    /**
     * Private so that instances come only through Builder; initViews runs here so the view fields
     * are set before any setter uses them.
     */
    private SpeakDialogViewBuilder(Context context, ArrayList<ScanResult> scanResults) {
        this.context = context;
        this.scanResults = scanResults;
        this.initViews();
    }

    /**
     * Explicit intent to HilinkWifiToAppReceiver, with "mode" set to "dialog"; the receiver must
     * hold the CLICK_DEVICE permission.
     */
    public final void sendClickBroadcast() {
        Intent intent = new Intent(context, HilinkWifiToAppReceiver.class);
        intent.setAction(ACTION_CLICK);
        intent.putExtra("ssid", scanResults);
        intent.putExtra("result", HilinkWifiDiscoverUtil.getDeviceWifi());
        intent.putExtra("device", "Speaker");
        intent.putExtra("mode", "dialog");
        context.sendBroadcast(intent, "com.huawei.hilink.framework.permission.CLICK_DEVICE");
    }

    /**
     * Same target, but without the scan list or mode and under a different required permission.
     */
    public final void sendDeleteBroadcast() {
        Intent intent = new Intent(context, HilinkWifiToAppReceiver.class);
        intent.setAction(ACTION_DELETE);
        intent.putExtra("result", HilinkWifiDiscoverUtil.getDeviceWifi());
        intent.putExtra("device", "Speaker");
        context.sendBroadcast(intent, "com.huawei.hilink.framework.permission.SEND_BROADCAST");
    }

    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.vboxlayout, null);
        speakerIcon = rootView.findViewById(R.id.imageView);
        titleText = rootView.findViewById(R.id.sendoctext);
        ignoreButton = rootView.findViewById(R.id.ignore);
        downloadButton = rootView.findViewById(R.id.download);
        ignoreButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    /**
     * 关闭弹框并清理扫描结果
     *
     */
    public final void finishDialog() {
        // Clearing empties the same ArrayList object that ConnectAlertDialog holds as scanResults,
        // because that list was passed through unchanged.
        HilinkWifiDiscoverUtil.finishConnectAlertDialog(context);

        if (scanResults != null) {
            scanResults.clear();
            scanResults = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Each broadcast goes out before finishDialog, because finishDialog empties and nulls the
        // list that sendClickBroadcast puts in the intent.
        int id = view.getId();
        if (id == R.id.download) {
            sendClickBroadcast();
            finishDialog();
        } else if (id == R.id.ignore) {
            sendDeleteBroadcast();
            finishDialog();
        }
    }

    public static class Builder {
        public SpeakDialogViewBuilder speakerBuilder;

        public Builder(Context context, ArrayList<ScanResult> scanResults) {
            speakerBuilder = new SpeakDialogViewBuilder(context, scanResults);
        }

        /**
         * Returns the inflated root; the texts and icon stay as the layout defines them unless the
         * setters were called.
         */
        public View build() {
            return speakerBuilder.rootView;
        }

        public Builder setIcon() {
            speakerBuilder.speakerIcon.setImageResource(R.drawable.img_dialogbox);
            return this;
        }

        public Builder setTexts(String setDownloadString, String downloadOrConfigure) {
            speakerBuilder.titleText.setText(setDownloadString);
            speakerBuilder.downloadButton.setText(downloadOrConfigure);
            return this;
        }

    }
}
