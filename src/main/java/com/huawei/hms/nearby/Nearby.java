/*
 * Static entry point that hands out the nearby engines and sets the AGConnect processing region.
 * Every engine getter first calls SdkCompat.checkSdk, then null-checks its arguments with
 * Preconditions.checkNotNull, and creates a new engine on each call. setAgcRegion reconfigures
 * AGConnect only when the app's nearby processing-location policy allows it, and it reports the
 * outcome as a StatusCode value.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.common.internal.Preconditions;
import com.huawei.hms.nearby.beacon.BeaconEngine;
import com.huawei.hms.nearby.common.RegionCode;
import com.huawei.hms.nearby.discovery.DiscoveryEngine;
import com.huawei.hms.nearby.discovery.internal.DiscoveryEngineImpl;
import com.huawei.hms.nearby.message.MessageEngine;
import com.huawei.hms.nearby.message.MessageOption;
import com.huawei.hms.nearby.transfer.TransferEngine;

import unnamed.AGConnectInstance;
import unnamed.AGConnectOptions;
import unnamed.RegionPolicy;

public final class Nearby {
    /**
     * This is the value the nearby processing-location policy must hold for setAgcRegion to apply
     * a region.
     */
    public static final String POLICY_ALLOW_SETTING = "1";

    private Nearby() {
    }

    public static MessageEngine getMessageEngine(Activity activity) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(activity, "Activity can not be null");
        // When no option is given, a MessageOption built from a default Builder is used.
        return new MessageEngineImpl(activity, new MessageOption.Builder().build());
    }

    public static MessageEngine getMessageEngine(Context context) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(context, "Context can not be null");
        return new MessageEngineImpl(context, new MessageOption.Builder().build());
    }

    public static MessageEngine getMessageEngine(Activity activity, MessageOption messageOption) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(activity, "Activity can not be null");
        Preconditions.checkNotNull(messageOption, "MessageOption must not be null");
        return new MessageEngineImpl(activity, messageOption);
    }

    public static MessageEngine getMessageEngine(Context context, MessageOption messageOption) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(context, "Context can not be null");
        Preconditions.checkNotNull(messageOption, "MessageOption must not be null");
        return new MessageEngineImpl(context, messageOption);
    }

    public static BeaconEngine getBeaconEngine(Activity activity) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(activity, "Activity can not be null");
        return new BeaconEngineImpl(activity);
    }

    public static BeaconEngine getBeaconEngine(Context context) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(context, "Context can not be null");
        return new BeaconEngineImpl(context);
    }

    public static DiscoveryEngine getDiscoveryEngine(Activity activity) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(activity, "Activity can not be null");
        // Unlike the message and beacon getters, the Activity variants for discovery and transfer
        // pass the application context, so the engine is given the application context rather than
        // the Activity.
        return new DiscoveryEngineImpl(activity.getApplicationContext());
    }

    public static DiscoveryEngine getDiscoveryEngine(Context context) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(context, "Context can not be null");
        return new DiscoveryEngineImpl(context);
    }

    public static TransferEngine getTransferEngine(Activity activity) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(activity, "Activity can not be null");
        return new TransferEngineImpl(activity.getApplicationContext());
    }

    public static TransferEngine getTransferEngine(Context context) {
        SdkCompat.checkSdk();
        Preconditions.checkNotNull(context, "Context can not be null");
        return new TransferEngineImpl(context);
    }

    /**
     * Returns a fixed string written in this method; nothing is queried at runtime.
     */
    public static String getVersion() {
        return "6.12.1.320";
    }

    public static int setAgcRegion(Context context, RegionCode regionCode) {
        // The policy string decides the outcome. An empty value returns 8071
        // (STATUS_NOT_SET_CLOUD_POLICY). Any value other than "1" returns 8072
        // (STATUS_SELECT_CLOUD_POLICY_IS_AUTO). Only "1" lets the region be applied.
        String string = AGConnectInstance.getDefaultInstance().getOptions().getString("processing_location_policy/nearby");
        Log.i("Nearby", "agc current policy:" + string);
        if (TextUtils.isEmpty(string)) {
            return 8071;
        }
        if (!POLICY_ALLOW_SETTING.equals(string)) {
            Log.i("Nearby", "setAgcRegion fail, you don't have select policy ");
            return 8072;
        }
        // A new options object holding the mapped region policy is passed to
        // AGConnectInstance.initialize. For example, policy "1" with RegionCode.DE initializes
        // with RegionPolicy.DE and returns 0 (STATUS_SUCCESS).
        AGConnectOptions regionConfig = new AGConnectOptions();
        regionConfig.regionPolicy = mapRegionPolicy(regionCode);
        AGConnectInstance.initialize(context, regionConfig);
        Log.i("Nearby", "setAgcRegion success. regionCode:" + regionCode);
        return 0;
    }

    // Regions without a dedicated policy fall back to the global one.
    private static RegionPolicy mapRegionPolicy(RegionCode regionCode) {
        RegionPolicy regionPolicy;
        // A null regionCode makes this enum switch throw NullPointerException, which can only
        // happen after both policy checks have passed.
        switch (regionCode) {
            case CN:
                regionPolicy = RegionPolicy.CN;
                break;
            case DE:
                regionPolicy = RegionPolicy.DE;
                break;
            case RU:
                regionPolicy = RegionPolicy.RU;
                break;
            case SG:
                regionPolicy = RegionPolicy.SG;
                break;
            default:
                regionPolicy = RegionPolicy.GLOBAL;
                break;
        }
        return regionPolicy;
    }
}
