/*
 * Picks the prompt's title, action button label and icon, then returns the root view built by
 * SpeakDialogViewBuilder. When PACKAGE_SPEAKER is installed the labels offer configuring;
 * otherwise they offer a download.
 */
package com.huawei.hilink.framework.dialog;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;

import com.huawei.hilink.framework.HilinkWifiDiscoverUtil;
import com.huawei.hilink.framework.R;

import java.util.ArrayList;

public class SpeakDialgoView {
    public static final String PACKAGE_SPEAKER = "com.huawei.smartspeaker";

    public Context context;

    public SpeakDialgoView(Context context) {
        this.context = context;
    }

    public View createView(ArrayList<ScanResult> wifiList) {
        final SpeakDialogViewBuilder.Builder builder = new SpeakDialogViewBuilder.Builder(context, wifiList);

        // Only the labels differ between the two branches; the button's click handling in
        // SpeakDialogViewBuilder is the same for both.
        if (HilinkWifiDiscoverUtil.isAppInstalled(context, PACKAGE_SPEAKER)) {
            final String setSpeaker = context.getString(R.string.set_speaker);
            final String configure = context.getString(R.string.configure);
            builder.setTexts(setSpeaker, configure).setIcon();
        } else {
            final String downloadSpeaker = context.getString(R.string.download_speaker);
            final String download = context.getString(R.string.download);
            builder.setTexts(downloadSpeaker, download).setIcon();
        }
        return builder.build();
    }

}
