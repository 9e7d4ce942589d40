/*
 * Chooses which SecurityAdapter callers use and passes lifecycle calls on to the adapters it
 * holds. One instance, built on first use through the nested holder, reads the system version
 * once. On version 10 or later it keeps a HiChain adapter as primary and a tripartite one as
 * secondary; otherwise it keeps only a tripartite adapter. The static selectors pick between the
 * two on each call, and init, clear and destroy reach the primary and, when present, the
 * secondary.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.impl.HiChainSecurityAdapterImpl;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.impl.TripartiteSecurityAdapterImpl;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.trustcircle.TrustCircleAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SecurityAdapterFactory {
    private static final String TAG = "SecurityAdapterFactory";
    private static final int EMOTION_UI_10 = 10;
    /**
     * Set by the constructor, so it reads false until the holder's INSTANCE is first touched; each
     * static method loads INSTANCE before reading it.
     */
    private static boolean sIsEmui = false;

    private SecurityAdapter mSecurityAdapter;
    /**
     * Secondary adapter, created only when sIsEmui is true and null otherwise, which is why each
     * use of it is guarded by that flag.
     */
    private SecurityAdapter mTempSecurityAdapter;

    private SecurityAdapterFactory() {
        sIsEmui = isEmui();

        if (sIsEmui) {
            mSecurityAdapter = new HiChainSecurityAdapterImpl();
            mTempSecurityAdapter = new TripartiteSecurityAdapterImpl();
        } else {
            mSecurityAdapter = new TripartiteSecurityAdapterImpl();
        }
    }

    public static SecurityAdapter getSecurityAdapter() {
        SecurityAdapterFactory factory = SecurityAdapterInstance.INSTANCE;
        if (sIsEmui && !TrustCircleAdapter.getInstance().isTrustCircleSupported()) {
            return factory.mTempSecurityAdapter;
        } else {
            return factory.mSecurityAdapter;
        }
    }

    /**
     * Checks run in order and the first match returns the secondary: a compatibility request, a
     * non-null peer the secondary already trusts, a temporary id on the default adapter, or no
     * trust-circle support. Off the qualifying system the primary is always returned.
     */
    public static SecurityAdapter getSecurityAdapter(@Nullable IdentityInfo identityInfo,
                                                     boolean isCompatible) {
        SecurityAdapterFactory factory = SecurityAdapterInstance.INSTANCE;
        if (sIsEmui) {
            if (isCompatible) {
                return factory.mTempSecurityAdapter;
            } else if (identityInfo != null
                    && factory.mTempSecurityAdapter.isTrustPeer(identityInfo, true)) {
                return factory.mTempSecurityAdapter;
            } else if (getSecurityAdapter().isTempHiLinkId()) {
                return factory.mTempSecurityAdapter;
            } else if (!TrustCircleAdapter.getInstance().isTrustCircleSupported()) {
                return factory.mTempSecurityAdapter;
            }
        }
        return factory.mSecurityAdapter;
    }

    public static void cleanMemory() {
        SecurityAdapterInstance.INSTANCE.mSecurityAdapter.clear();
        if (sIsEmui) {
            SecurityAdapterInstance.INSTANCE.mTempSecurityAdapter.clear();
        }
    }

    public static void destroy(@NonNull Context context, @NonNull IdentityInfo localIdentityInfo) {
        SecurityAdapterInstance.INSTANCE.mSecurityAdapter.destroy(context, localIdentityInfo);

        if (sIsEmui) {
            SecurityAdapterInstance.INSTANCE.mTempSecurityAdapter.destroy(context, localIdentityInfo);
        }
    }

    public static boolean initSecurityAdapter(@NonNull Context context, IdentityInfo localIdentityInfo) {
        if (localIdentityInfo == null) {
            LogUtil.error(TAG, "the local identity info is null");
            return false;
        }
        // The secondary is initialised only after the primary succeeds, and its result becomes the
        // overall result, so false may come from either adapter.
        boolean initFlag = SecurityAdapterInstance.INSTANCE.mSecurityAdapter.init(context,
                localIdentityInfo.getAuthId(), localIdentityInfo);
        if (sIsEmui && initFlag) {
            return SecurityAdapterInstance.INSTANCE.mTempSecurityAdapter.init(context,
                    localIdentityInfo.getAuthId(), localIdentityInfo);
        }
        return initFlag;
    }

    private static boolean isEmui() {
        Class[] args = new Class[1];
        args[0] = String.class;
        Object object;
        String version = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", args);
            object = method.invoke(systemProperties, new Object[]{"ro.build.version.emui"});

            if (object instanceof String) {
                version = (String) object;
            }

            if (TextUtils.isEmpty(version)) {
                LogUtil.error(TAG, "version is empty");
                return false;
            }

            // Example: a value of "EmotionUI_10.1.0" splits into an empty string and "10.1.0"; the
            // text before the first dot, "10", parses to 10, which meets the threshold.
            String[] versionArray = version.split("EmotionUI_");

            // A value without the marker stays a single element and is rejected.
            if (versionArray.length <= 1) {
                LogUtil.error(TAG, "the version array length is less than 2");
                return false;
            }

            String firstVersion = versionArray[1].split("\\.")[0];
            int emuiVersion = Integer.parseInt(firstVersion);
            return emuiVersion >= EMOTION_UI_10;
        } catch (ClassNotFoundException e) {
            LogUtil.error(TAG, " getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e) {
            LogUtil.error(TAG, " getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e) {
            LogUtil.error(TAG, " getEmuiVersion wrong, NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtil.error(TAG, " getEmuiVersion wrong, IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.error(TAG, " getEmuiVersion wrong, InvocationTargetException");
        } catch (NumberFormatException e) {
            LogUtil.error(TAG, " getEmuiVersion wrong, NumberFormatException");
        }
        return false;
    }

    /**
     * Lazily created holder of the factory singleton.
     */
    public static final class SecurityAdapterInstance {
        /**
         * The JVM runs this initialiser once, on first access, so the version check and adapter
         * creation happen a single time even with concurrent callers.
         */
        private static final SecurityAdapterFactory INSTANCE = new SecurityAdapterFactory();

        private SecurityAdapterInstance() {}
    }
}
