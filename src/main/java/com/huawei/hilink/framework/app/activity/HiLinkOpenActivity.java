/*
 * Routes an incoming launch to one of three outcomes. If the car init package is installed as a
 * system app, a pool thread calls that app's statement content provider. Once the activity has
 * paused and then resumed, it reports the privacy-signed state as its result and finishes.
 * Otherwise, a caller whose package name and signature match the constants is forwarded to the
 * data privacy center. Any other caller must send an int extra "type" equal to 2 to get the
 * privacy-sign dialog fragment, and every other case finishes at once. mCarAppInitFinished and
 * paused link the background task to the lifecycle callbacks.
 */
package com.huawei.hilink.framework.app.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.privacy.PrivacySignDialogFragment;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.hilink.framework.iotplatform.utils.ScreenUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AppSignatureInfoUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

import java.util.Locale;

import com.huawei.hilink.framework.iotplatform.activity.BaseFragmentActivity;
import unnamed.DeviceEnvironment;

public class HiLinkOpenActivity extends BaseFragmentActivity {
    public static final String AILIFE_HOME_PACKAGE = "com.huawei.smarthome.extend";
    public static final String AILIFE_SIGNATURE = "E55977EA94EFF538744F93301A1F8B5015C8C575FE36B76B9CB4902791ADCCA4";
    public static final String CALL_COMMAND_METHOD = "command";
    public static final String CAR_APP_INIT_PACKAGE = "com.huawei.hmsforcar.carappinit";
    public static final String CAR_APP_INIT_STATEMENT_URI = "content://com.huawei.hmsforcar.carappinit.provider/Statement";
    public static final String DATA_PRIVACY_ACTIVITY = "com.huawei.dataprivacycenter.MainActivity";
    public static final String INTENT_NAME_FIRST = "first";
    public static final String INTENT_NAME_KEY = "intentName";
    public static final String SYSTEM_MANAGER_PACKAGE = "com.huawei.systemmanager";
    public static final String TAG = "HiLinkOpenActivity";
    /**
     * Written by the pool-thread task after the provider call returns and read in onResume on the
     * main thread.
     */
    public boolean mCarAppInitFinished = false;
    public PrivacySignDialogFragment mPrivacySignFragment;
    /**
     * Set on the first onPause and never cleared, so onResume acts only after the activity has
     * gone to the background at least once.
     */
    public boolean paused = false;

    public static void launchCarAppInitDialog(HiLinkOpenActivity activity) {
        activity.startCarAppInitDialog();
    }

    public static boolean setCarAppInitFinished(HiLinkOpenActivity activity, boolean finished) {
        activity.mCarAppInitFinished = finished;
        return finished;
    }

    /**
     * Both checks must pass: the package name must match exactly, then the fetched signature is
     * upper-cased with the English locale before comparison. A lowercase hex digest of the same
     * value therefore still matches, while an empty signature is rejected.
     */
    public final boolean checkCallerSignature(String packageName) {
        if (!TextUtils.equals(packageName, AILIFE_HOME_PACKAGE)) {
            Log.info(true, TAG, "calling package not is AILife Home");
            return false;
        }
        String appSignature = AppSignatureInfoUtil.getSignature(this, packageName);
        if (TextUtils.isEmpty(appSignature)) {
            Log.info(true, TAG, "checkSignatureDigest appSignature is empty");
            return false;
        }
        // Logs only the fuzzed form of the signature.
        Log.info(true, TAG, "appSignature:", CommonLibUtil.fuzzyData(appSignature));
        return TextUtils.equals(AILIFE_SIGNATURE, appSignature.toUpperCase(Locale.ENGLISH));
    }

    public final void startDataPrivacyCenter() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.info(true, TAG, "intent is null");
            return;
        }
        // The incoming intent, with its extras, is
        // redirected to the system manager's activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(SYSTEM_MANAGER_PACKAGE, DATA_PRIVACY_ACTIVITY);
        // The redirected intent is wrapped before it is started.
        SafeIntent safeIntent = new SafeIntent(intent);
        try {
            startActivity(safeIntent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "activity not found");
        }
    }

    /**
     * Runs on a pool thread from onCreate. Each early exit calls finish, since without a provider
     * call there is nothing to wait for in onResume. The provider receives method "command" with
     * the bundle {intentName: "first"}, and a null reply is only logged.
     */
    public final void startCarAppInitDialog() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "startCarAppInitDialog context is null");
            finish();
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            Log.warn(true, TAG, "startCarAppInitDialog contentResolver is null");
            finish();
            return;
        }
        // An unstable client turns a provider-process crash into a RemoteException here instead of
        // taking this process down with it.
        ContentProviderClient client = contentResolver.acquireUnstableContentProviderClient(Uri.parse(CAR_APP_INIT_STATEMENT_URI));
        if (client == null) {
            Log.warn(true, TAG, "BrowserEntity contentProviderClient is null");
            finish();
            return;
        }
        // Every listed exception is only logged and the activity is not finished here. The caller
        // then still sets mCarAppInitFinished, so onResume can report a result.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(INTENT_NAME_KEY, INTENT_NAME_FIRST);
            if (client.call(CALL_COMMAND_METHOD, null, bundle) == null) {
                Log.warn(true, TAG, "resultData is null");
            }
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "IllegalArgumentException");
        } catch (SecurityException e) {
            Log.error(true, TAG, "SecurityException");
        } catch (UnsupportedOperationException e) {
            Log.error(true, TAG, "UnsupportedOperationException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, "IllegalStateException");
        } catch (SQLiteException e) {
            Log.error(true, TAG, "SQLiteException");
        } catch (RemoteException e) {
            Log.error(true, TAG, "RemoteException");
        } finally {
            // Closes the client on every path, including after an exception.
            client.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hilink_content);
        ScreenUtils.setNavigationBarColor(getWindow(), 0);
        // The car path returns early and skips the caller checks below entirely.
        if (PrivacyUtil.isSystemApp(CAR_APP_INIT_PACKAGE)) {
            Log.info(true, TAG, "is carAppInit");
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    HiLinkOpenActivity.launchCarAppInitDialog(HiLinkOpenActivity.this);
                    // Set whether or not the provider call succeeded; onResume depends on this
                    // flag.
                    HiLinkOpenActivity.this.mCarAppInitFinished = true;
                }
            });
            return;
        }
        // getCallingPackage is null unless the activity was started for a result, and that case
        // simply finishes.
        String pkg = getCallingPackage();
        if (TextUtils.isEmpty(pkg)) {
            finish();
        } else if (checkCallerSignature(pkg)) {
            startDataPrivacyCenter();
            finish();
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                return;
            }
            SafeIntent mIntent = new SafeIntent(intent);
            // Without the "type" extra there is nothing to decide, so the activity closes.
            if (!mIntent.hasExtra("type")) {
                finish();
                return;
            }
            // Only the value 2 shows the dialog. For example, type=2 commits the fragment, while
            // type=0 finishes at once.
            int signResult = mIntent.getIntExtra("type", 2);
            this.mPrivacySignFragment = new PrivacySignDialogFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment is already created even when the manager is missing or the type rejects
            // it.
            if (fragmentManager == null) {
                finish();
            } else if (signResult != 2) {
                finish();
            } else {
                // Replaces whatever sits in hilink_content_framework with the privacy-sign
                // fragment.
                fragmentManager.beginTransaction().replace(R.id.hilink_content_framework, this.mPrivacySignFragment).commit();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three conditions are needed: the car path is active, the provider call has returned,
        // and the activity has been paused once. An ordinary first resume is ignored.
        if (PrivacyUtil.isSystemApp(CAR_APP_INIT_PACKAGE) && this.mCarAppInitFinished && this.paused) {
            Context mContext = DeviceEnvironment.getAppContext();
            if (mContext == null) {
                Log.warn(true, TAG, "onResume context is null");
                finish();
                return;
            }
            // Maps the signed state to the result code; signed gives 1 and unsigned gives 0.
            int resultCode = DeviceEnvironment.isOobePrivacySigned(mContext, false) ? 1 : 0;
            Log.info(true, TAG, "resultCode = ", Integer.valueOf(resultCode));
            setResult(resultCode);
            finish();
        }
    }
}
