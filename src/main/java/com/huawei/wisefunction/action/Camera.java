/*
 * Drives the camera torch for flow actions, either as a steady on/off switch or as a repeated
 * blink. setFlashLight and setFlashLightBlink read their input parameters and hand off to setTorch
 * or blinkFlash, and blinkFlash itself calls setTorch. setTorch first checks the device's flash
 * feature, then sets the torch mode on each back-facing camera that reports a flash unit. Failures
 * surface as FgcActionException with a numeric code.
 */
package com.huawei.wisefunction.action;

import android.app.Application;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.KeyguardUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.WakeLockManager;

/**
 * camera action plugin
 *
 */
public class Camera extends AbstractAction {

    // switch the torch on and off once
    public final void flashOnce(Context context) {
        // On then off with no pause between, so the flash lasts only as long as the two calls
        // take.
        setTorch(context, true);
        setTorch(context, false);
    }

    /**
     * Supplier for orElseThrow below when no CameraManager can be obtained.
     */
    public static FgcActionException createCameraManagerException() {
        return new FgcActionException(-106, "CameraManager is null");
    }

    public final void setTorch(Context context, boolean enable) {
        // Device-level check through the package manager feature list; failing it throws code -423
        // before any camera is touched.
        if (!isFlashSupported(context)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "camera flash light not supported",
                    -423,
                    "camera flash light not supported");
        }

        CameraManager cameraManager = AndroidUtil.getSystemServiceOrEmpty(CameraManager.class)
                .orElseThrow(Camera::createCameraManagerException);
        try {
            // Every back-facing camera with a flash gets the same mode; if none qualifies, the
            // loop switches nothing and returns normally.
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                Boolean isFlashSupported = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer isBackCamera = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                // Null characteristics count as unsupported, which also avoids unboxing a null
                // Boolean or Integer.
                if (isFlashSupported == null || !isFlashSupported || isBackCamera == null || isBackCamera
                        != CameraMetadata.LENS_FACING_BACK) {
                    continue;
                }
                cameraManager.setTorchMode(id, enable);
            }
        } catch (CameraAccessException e) {
            // An exception ends the loop, so cameras earlier in the list may already have been
            // switched.
            throw new FgcActionException(-435, "access to camera flash light failed");
        } catch (IllegalArgumentException e) {
            throw new FgcActionException(-429, "camera flash illegal argument.");
        }

    }

    public final void blinkFlash(Context context, int times, int ms) {
        // Zero or negative counts only log a warning and return, with no flash at all.
        if (times < 1) {
            Logger.warn("FGC_Action", "invalid 'times'");
            return;
        }
        setTorch(context, true);
        setTorch(context, false);

        // The first flash needs no sleep, so a single blink returns here without taking the wake
        // lock.
        if (times == 1) {
            return;
        }
        // for more than one flash, we need to consider screen-lock state and threads' wake-up.
        if (KeyguardUtil.isScreenLocked()) {
            // The long cast keeps times * ms from overflowing int; for example, times 3 and ms 500
            // hold the lock for 1500 ms, which covers the 1000 ms of sleeps that follow.
            WakeLockManager.getInstance().acquireWakeLock((long) times * ms);
        }
        // Runs times - 1 more flashes, each preceded by a sleep of ms, so times 3 gives flash,
        // sleep, flash, sleep, flash.
        for (int i = 0; i < times - 1; i++) {
            // A false result from sleep aborts with code -50; flashes already done are not undone.
            if (!AndroidUtil.sleep(ms)) {
                throw new FgcActionException(-50, "Interrupted");
            }
            setTorch(context, true);
            setTorch(context, false);
        }

    }

    public final boolean isFlashSupported(Context context) {
        // Returns true as soon as FEATURE_CAMERA_FLASH is found among the system features.
        FeatureInfo[] info = context.getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo f : info) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * set camera flash light state
     *
     * @param event flow event，not used here
     * @param action action args
     * @throws FgcActionException fgc action exception
     */
    public void setFlashLight(Event event, JSObject action) throws FgcActionException {
        Application application = AndroidUtil.getApplication();
        JSObject inputParams = AbstractAction.getInputParams(action);
        Object operation = inputParams.get("operation");
        if (!(operation instanceof String)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "illegal operation",
                    -401,
                    "illegal input param 'operation'");
        }
        boolean enable;
        // Only the exact strings "on" and "off" are accepted; any other string throws -401, as a
        // non-string does above.
        if ("on".equals(operation)) {
            enable = true;
        } else if ("off".equals(operation)) {
            enable = false;
        } else {
            throw new FgcActionException(-401, "illegal input param 'operation'");
        }
        // Uses the application context; the event is not read.
        setTorch(application, enable);
    }

    /**
     * camera flash blink
     *
     * @param event flow event
     * @param action action args
     * @throws FgcActionException fgc action exception
     */
    public void setFlashLightBlink(Event event, JSObject action) throws FgcActionException {
        JSObject inputParams = AbstractAction.getInputParams(action);
        int times = inputParams.getInteger("times");
        // interval becomes the ms argument of blinkFlash, which uses it for both the pauses and
        // the wake lock length.
        int interval = inputParams.getInteger("interval");

        blinkFlash(AndroidUtil.getApplication(), times, interval);
    }
}
