/*
 * Shows a dialog-style activity that guides the user through connecting a Bluetooth speaker
 * identified by an NFC device id. onCreate finds the views, reads the device id and a NotifyInfo
 * from the launching intent, works out a display name and icon, then draws the screen chosen by
 * notifyInfo's show id. Later state changes come from outside through updateBluetoothView or from
 * the config button. User actions and closing are reported back through a registered
 * BluetoothCallback. Show id 4 acts as the failure code: its screen closes itself after a delay,
 * and each finish path clears that pending timer before closing.
 */
package com.huawei.hilink.framework.fa.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.entity.NotifyInfo;
import com.huawei.hilink.framework.fa.manager.FaSpeakerManager;
import com.huawei.hilink.framework.fa.utils.BluetoothApiUtil;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.FontScaleUtils;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

import java.io.Serializable;

/**
 * The owner is expected to call setBluetoothCallback. Without a callback, clicks still redraw and
 * close the dialog, but nothing is asked to connect, cancel or react to finishing.
 */
public class FaSpeakerBlueActivity extends BaseEmuiDialogActivity {
    public static final String TAG = "FaSpeakerBlueActivity";

    /**
     * This is how long the failure screen stays visible before showConnectFailUi's posted task
     * closes the activity.
     */
    public static final long CONNECT_FAIL_DELAY_MS = 3000L;

    /**
     * The extra under this key must hold a serialized NotifyInfo, or handleIntent finishes the
     * activity with failure code 4.
     */
    public static final String EXTRA_NOTIFY_INFO = "notifyInfo";

    /**
     * NFC设备ID
     */
    public static final String NFC_DEVICE_ID = "nfcDeviceId";

    public BluetoothCallback bluetoothCallback;

    /**
     * This is the current connection state, and its show id selects the screen that
     * refreshConnectUi draws. onConfigClick changes this same object in place rather than
     * replacing it.
     */
    public NotifyInfo notifyInfo;

    public String nfcDeviceId;

    /**
     * initConnectDevice fills this in. The detect screen shows it as is, and the connected screen
     * inserts it into a formatted string.
     */
    public String deviceName;

    public View dialogRoot;

    public LinearLayout blueConnectLayout;
    public LinearLayout deviceDescRoot;

    public ViewGroup bottomButtonLayout;

    public View progressBar;

    public TextView msgTv;

    public ImageView speakerIcon;

    public TextView descriptionTv;

    public Button cancelButton;

    public Button configButton;

    public View btnSlipView;

    /**
     * The handler is bound to the main looper, so the delayed finish runs on the UI thread. Every
     * post and every finish clears it first, so at most one delayed finish is pending.
     */
    private final Handler failHandler = new Handler(Looper.getMainLooper());

    public void setBluetoothCallback(BluetoothCallback bluetoothCallback) {
        this.bluetoothCallback = bluetoothCallback;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fa_speaker_blue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(TAG, new Object[]{"onCreate()"});
        // Views must be found before the font-scale call and processIntent, because both read the
        // view fields. Listeners are bound last, once state has been loaded.
        initViews();
        FontScaleUtils.largeFontScaleProcess(this, deviceDescRoot, bottomButtonLayout, cancelButton, configButton);
        processIntent();
        bindClickListeners();
    }

    /**
     * Each cast assumes the matching view type in the layout, and a mismatch throws
     * ClassCastException during onCreate.
     */
    public final void initViews() {
        dialogRoot = findDialogView(R.id.activity_blue_dialog_root);

        blueConnectLayout = (LinearLayout) findDialogView(R.id.fa_blue_connect_layout);

        speakerIcon = (ImageView) findDialogView(R.id.fa_speaker_blue_icon);

        deviceDescRoot = (LinearLayout) findDialogView(R.id.device_desc_root);

        progressBar = findDialogView(R.id.fa_speaker_blue_progress_bar);

        descriptionTv = (TextView) findDialogView(R.id.fa_speaker_blue_description_tv);

        msgTv = (TextView) findDialogView(R.id.fa_speaker_blue_msg_tv);

        bottomButtonLayout = (ViewGroup) findDialogView(R.id.bottom_button);

        cancelButton = (Button) findDialogView(R.id.fa_speaker_blue_cancel_btn);

        btnSlipView = findDialogView(R.id.fa_speaker_blue_btn_slip_view);

        configButton = (Button) findDialogView(R.id.fa_speaker_blue_config_btn);
    }

    public final void processIntent() {
        Intent intent = getIntent();
        // Without an intent there is no device id or state to show, so the activity closes with
        // failure code 4.
        if (intent == null) {
            finishBluetoothActivity(4);
            Log.warn(TAG, new Object[]{"onCreate: intent is null"});
            return;
        }
        handleIntent(new SafeIntent(intent));
        initConnectDevice();
    }

    public final void bindClickListeners() {
        cancelButton.setOnClickListener(view -> onCancelClick(view));
        configButton.setOnClickListener(view -> onConfigClick(view));
    }

    /**
     * The work is posted to the UI thread so that any thread can ask for the name, icon and
     * current screen to be redrawn.
     */
    public void updateBluetoothNameAndIcon() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initConnectDevice();
            }
        });
    }

    /**
     * The new state is stored before posting, so the UI-thread refresh reads the latest value. A
     * null argument is ignored and the current screen is kept.
     */
    public void updateBluetoothView(NotifyInfo info) {
        Log.info(TAG, new Object[]{"updateView info = ", info});
        if (info == null) {
            Log.warn(TAG, new Object[]{"updateView() info == null"});
            return;
        }
        notifyInfo = info;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshConnectUi();
            }
        });
    }

    /**
     * A notifyInfo that is already held wins over the intent extra, for example one set earlier by
     * updateBluetoothView. A missing extra, or one of the wrong type, closes the activity with
     * code 4.
     */
    public final void handleIntent(SafeIntent safeIntent) {
        if (safeIntent == null) {
            Log.warn(TAG, new Object[]{"intent is null"});
            finishBluetoothActivity(4);
            return;
        }
        // This literal matches NFC_DEVICE_ID, and the value may be null. Both later lookups and
        // the logs receive it as is, and the logs only see it through fuzzyData.
        nfcDeviceId = safeIntent.getStringExtra("nfcDeviceId");
        Log.info(TAG, new Object[]{"createNotifyInfo mNfcDeviceId = ", CommonLibUtil.fuzzyData(nfcDeviceId)});
        Serializable serializableExtra = safeIntent.getSerializableExtra(EXTRA_NOTIFY_INFO);
        if (notifyInfo != null) {
            Log.warn(TAG, new Object[]{"mBluetoothNotifyInfo != null return"});
        } else if (serializableExtra instanceof NotifyInfo) {
            notifyInfo = (NotifyInfo) serializableExtra;
            Log.info(TAG, new Object[]{"createNotifyInfo mNotifyInfo = ", notifyInfo});
        } else {
            Log.warn(TAG, new Object[]{"mNotifyInfo is null !"});
            finishBluetoothActivity(4);
        }
    }

    /**
     * The branches are checked in order: fixed product ids first, then the model id, then an empty
     * product id, then a template lookup. A device that matches both a listed product id and the
     * model id therefore gets the product-specific name and remote icon. The method always ends by
     * redrawing the current screen.
     */
    public final void initConnectDevice() {
        Log.info(true, TAG, new Object[]{"initConnectDevice nfcDeviceId = ", CommonLibUtil.fuzzyData(nfcDeviceId)});
        String displayName;
        String productId = FaUtils.getProductIdByNfcDeviceId(nfcDeviceId);
        String modelId = FaUtils.getModelId(nfcDeviceId);
        if (TextUtils.equals(productId, "0070")) {
            Log.info(true, TAG, new Object[]{"FaConstants.NFC_SOUND_X"});
            displayName = getResources().getString(R.string.hilinksvc_huawei_share_sound_x);
            setDeviceName(displayName);
            setDeviceImage2(productId, nfcDeviceId);
        } else if (TextUtils.equals(productId, "X006") || TextUtils.equals(productId, "X005")) {
            Log.info(true, TAG, new Object[]{"FaConstants.NFC_HUAMEI modelId = ", modelId});
            displayName = getResources().getString(R.string.hilinksvc_huamei);
            setDeviceName(displayName);
            setDeviceImage2(productId, nfcDeviceId);
        } else if (TextUtils.equals(productId, "X007")) {
            Log.info(true, TAG, new Object[]{"FaConstants.NFC_SOUND"});
            displayName = getResources().getString(R.string.hilinksvc_huawei_sound);
            setDeviceName(displayName);
            setDeviceImage2(productId, nfcDeviceId);
        } else if (TextUtils.equals(modelId, "00011E")) {
            Log.info(true, TAG, new Object[]{"FaConstants.NFC_AI_SPEAKER"});
            displayName = getResources().getString(R.string.hilinksvc_huawei_speaker);
            setDeviceName(displayName);
            speakerIcon.setImageResource(R.drawable.speaker_icon_default);
        } else if (TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG, new Object[]{"unknown device"});
            String unknownName = getResources().getString(R.string.hilinksvc_device_unknown);
            // Here the name is assigned directly, skipping setDeviceName, so the speaker entity
            // plays no part in naming an unknown device.
            deviceName = unknownName;
            speakerIcon.setImageResource(R.drawable.speaker_icon_default);
        } else {
            // Product ids that are not listed take their name from the template data. If that
            // returns an empty string, the default speaker string is used instead.
            displayName = TemplateUtils.getDeviceNameByProductId(productId);
            if (TextUtils.isEmpty(displayName)) {
                displayName = getResources().getString(R.string.hilinksvc_default_speaker);
            }
            setDeviceName(displayName);
            setDeviceImage2(productId, nfcDeviceId);
        }
        refreshConnectUi();
    }

    /**
     * The chosen string is passed together with the manager's current speaker entity to
     * FaUtils.getSpeakerName, and that result, not moreName itself, becomes deviceName.
     */
    public final void setDeviceName(String moreName) {
        deviceName = FaUtils.getSpeakerName(this, FaSpeakerManager.getInstance().getSmartSpeakerEntity(), moreName);
        Log.info(true, TAG, new Object[]{"set device name = ", CommonLibUtil.fuzzyData(deviceName)});
    }

    /**
     * Every caller passes the NFC device id as dnsCode, and the sub-product id is derived from it.
     * A non-empty icon URL is loaded through Picasso, with the default drawable used both as
     * placeholder and as error image. An empty URL sets the default drawable at once.
     */
    public final void setDeviceImage2(String productId, String dnsCode) {
        String subProductId = FaUtils.getSubProductId(dnsCode);
        Log.info(true, TAG, new Object[]{"setDeviceImage() productId = ", productId, " subProductId = ", subProductId});
        String iconUrlByProductIdAndSubProductId;
        iconUrlByProductIdAndSubProductId = FaUtils.getSpeakerIconUrl(productId, subProductId, FaSpeakerManager.getInstance().getSmartSpeakerEntity());
        if (!TextUtils.isEmpty(iconUrlByProductIdAndSubProductId)) {
            PicassoUtil.setImageViewByUrl(speakerIcon, iconUrlByProductIdAndSubProductId, R.drawable.speaker_icon_default, R.drawable.speaker_icon_default);
        } else {
            Log.info(true, TAG, new Object[]{"setDeviceImage() local"});
            speakerIcon.setImageResource(R.drawable.speaker_icon_default);
        }
    }

    /**
     * Nothing happens while notifyInfo is null. Each branch sets every control explicitly, because
     * screens can follow one another in any order and must not keep leftovers from the previous
     * one. 0 is View.VISIBLE and 8 is View.GONE.
     */
    public final void refreshConnectUi() {
        if (notifyInfo != null) {
            int showId = notifyInfo.getShowId();
            Log.info(TAG, new Object[]{"refreshConnectUi showId = ", Integer.valueOf(showId)});
            if (showId == 1) {
                Log.info(TAG, new Object[]{"refreshConnectUi showId == FaConstants.DETECT_DEVICES"});
                progressBar.setVisibility(8);
                cancelButton.setVisibility(0);
                cancelButton.setText(R.string.hilinksvc_blue_config_cancel);
                configButton.setVisibility(0);
                btnSlipView.setVisibility(0);
                descriptionTv.setText(deviceName);
                // On the detect screen, the hint line only appears while Bluetooth is off and
                // prompts the user to connect.
                if (BluetoothApiUtil.isBluetoothEnabled()) {
                    msgTv.setVisibility(8);
                    return;
                }
                msgTv.setVisibility(0);
                msgTv.setText(R.string.hilinksvc_click_to_connect_bluetooth);
            } else if (showId == 2) {
                Log.info(TAG, new Object[]{"refreshConnectUi showId == FaConstants.CONNECTING_DEVICES"});
                progressBar.setVisibility(0);
                cancelButton.setVisibility(0);
                cancelButton.setText(R.string.hilinksvc_blue_config_cancel);
                configButton.setVisibility(8);
                btnSlipView.setVisibility(8);
                descriptionTv.setText(R.string.hilinksvc_bluetooth_connecting);
                msgTv.setVisibility(8);
            } else if (showId == 3) {
                Log.info(TAG, new Object[]{"refreshConnectUi showId == FaConstants.CONNECTED_DEVICES"});
                progressBar.setVisibility(8);
                cancelButton.setVisibility(0);
                cancelButton.setText(R.string.hilinksvc_blue_config_i_know);
                configButton.setVisibility(8);
                btnSlipView.setVisibility(8);
                descriptionTv.setText(getResources().getString(R.string.hilinksvc_bluetooth_connected_new, new Object[]{deviceName}));
                msgTv.setVisibility(8);
            } else if (showId == 4) {
                Log.info(TAG, new Object[]{"refreshConnectUi showId == FaConstants.CONNECT_FAIL_DEVICES"});
                showConnectFailUi(showId);
            } else {
                Log.warn(TAG, new Object[]{"unknown showId"});
            }
        }
    }

    /**
     * Pending callbacks are removed before posting, so a repeated failure update restarts the
     * window instead of stacking closes. For example, failures at 0 s and 2 s close the dialog
     * once, at 5 s.
     */
    public final void showConnectFailUi(int showId) {
        progressBar.setVisibility(8);
        cancelButton.setVisibility(0);
        cancelButton.setText(R.string.hilinksvc_blue_config_i_know);
        configButton.setVisibility(8);
        btnSlipView.setVisibility(8);
        descriptionTv.setText(getResources().getString(R.string.hilinksvc_bluetooth_connect_fail));
        msgTv.setVisibility(8);
        failHandler.removeCallbacksAndMessages(null);
        failHandler.postDelayed(() -> delayedFinishBluetoothActivity(showId), CONNECT_FAIL_DELAY_MS);
    }

    public final void delayedFinishBluetoothActivity(int showId) {
        finishBluetoothActivity(showId);
    }

    /**
     * Clearing the handler first stops a delayed finish from firing again after an explicit close.
     * The callback learns the show id before the dialog window closes.
     */
    public final void finishBluetoothActivity(int showId) {
        Log.info(TAG, new Object[]{"finishBluetoothActivity showId = ", Integer.valueOf(showId)});
        failHandler.removeCallbacksAndMessages(null);
        BluetoothCallback bluetoothCallback = this.bluetoothCallback;
        if (bluetoothCallback != null) {
            bluetoothCallback.finishActivity(showId);
        }
        finishWithoutBackground(dialogRoot, this);
    }

    /**
     * This lets outside code close the dialog. It reports the current show id, or 4 when no state
     * was ever loaded.
     */
    public void dismissBluetoothDialog() {
        Log.info(TAG, new Object[]{"dismissBluetoothDialog"});
        if (notifyInfo != null) {
            finishBluetoothActivity(notifyInfo.getShowId());
        } else {
            finishBluetoothActivity(4);
        }
    }

    public final void onCancelClick(View view) {
        int showId = notifyInfo.getShowId();
        Log.info(TAG, new Object[]{"onClick cancel or kown showId = ", Integer.valueOf(showId)});
        if (showId != 3) {
            BluetoothCallback bluetoothCallback = this.bluetoothCallback;
            if (bluetoothCallback != null) {
                Log.info(TAG, new Object[]{"onClick mCancelView"});
                bluetoothCallback.cancelConnect(showId);
            }
        }
        finishBluetoothActivity(showId);
    }

    /**
     * The shared state is switched to connecting (2) and redrawn before connect is requested, so
     * the progress screen appears even if the callback reports back straight away.
     */
    public final void onConfigClick(View view) {
        Log.info(TAG, new Object[]{"onClick mConfigView"});
        notifyInfo.setShowId(2);
        updateBluetoothView(notifyInfo);
        BluetoothCallback bluetoothCallback = this.bluetoothCallback;
        if (bluetoothCallback != null) {
            bluetoothCallback.connect();
        }
    }

    /**
     * The window and root heights are clamped to the smaller of the content layout's height and
     * the maximum screen height. For example, content of 1200 px with a 900 px limit gives 900,
     * and content of 600 px gives 600. Only a FrameLayout root is resized, and a missing root,
     * dialog or window skips the whole step.
     */
    public final void setScrollViewMaxHeight() {
        Window window;
        Log.info(true, TAG, new Object[]{"setScrollViewMaxHeight"});
        if (dialogRoot == null || dialog == null || dialog.getWindow() == null) {
            Log.info(true, TAG, new Object[]{"dialog is invalid"});
            return;
        }
        if (dialogRoot instanceof FrameLayout) {
            int frameMeasuredHeight = blueConnectLayout.getHeight();
            int maxScreenHeight = DensityUtils.getMaxScreenHeight(dialogRoot.getContext());
            window = dialog.getWindow();
            if (maxScreenHeight <= frameMeasuredHeight) {
                frameMeasuredHeight = maxScreenHeight;
            }
            window.getAttributes().height = frameMeasuredHeight;
            // frameMeasuredHeight is already clamped at this point, so i equals it and the root
            // gets the same height as the window.
            int i = maxScreenHeight > frameMeasuredHeight ? frameMeasuredHeight : maxScreenHeight;
            dialogRoot.getLayoutParams().height = i;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Heights are recomputed before the base class handles the change.
        setScrollViewMaxHeight();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // When state exists, Back acts like the cancel button, including cancelling a connection
        // in progress. Otherwise it closes with failure code 4.
        if (notifyInfo != null) {
            onCancelClick(cancelButton);
        } else {
            finishBluetoothActivity(4);
        }
    }

    /**
     * Each show id passed to this interface is the one current at the moment of the action: 1
     * detect, 2 connecting, 3 connected, 4 failed.
     */
    public interface BluetoothCallback {
        void cancelConnect(int showId);

        void connect();

        void finishActivity(int showId);
    }
}
