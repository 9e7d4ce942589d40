/*
 * Serves image bytes from this app's download directory to other apps through
 * ContentProvider.call, while every other provider operation returns a fixed value and does no
 * work. A call first passes a privacy check and then resolves the calling package. A caller that
 * is not a system app must have its signing hash listed as a key in the JSON map held in
 * AppPermissionChecker.permissionConfig. Only the method name getImageResource reads a file; arg
 * names the file under the directory from ImageDownloader, and its contents come back under the
 * key iconImage.
 */
package com.huawei.hiscenario.scenariohilinksrv;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hiscenario.backend.util.AIDLCertificate;
import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.scenariohilinksrv.util.HilinkScenarioUtil;
import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.wisefunction.util.AndroidUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

import unnamed.AppPermissionChecker;
import unnamed.ImageDownloader;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 传递图片服务
 *
 */
public class ImageProvider extends ContentProvider {
    /**
     * onCreate
     *
     * @return 是否创建成功
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * query
     *
     * @param uri Uri
     * @param projection projection
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @param sortOrder sortOrder
     * @return 查询结果
     */
    @Nullable
    @Override
    public Cursor query(
            @NonNull Uri uri,
            @Nullable String[] projection,
            @Nullable String selection,
            @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        return null;
    }

    /**
     * getType
     *
     * @param uri Uri
     * @return 当前Provider类型
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    /**
     * insert
     *
     * @param uri Uri
     * @param values ContentValues
     * @return 插入结果
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    /**
     * delete
     *
     * @param uri Uri
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @return 删除结果
     */
    @Override
    public int delete(
            @NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }

    /**
     * update
     *
     * @param uri Uri
     * @param values ContentValues
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @return 更新数目
     */
    @Override
    public int update(
            @NonNull Uri uri,
            @Nullable ContentValues values,
            @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return -1;
    }

    /**
     * call
     *
     * @param method method
     * @param arg arg
     * @param extras extras
     * @return Bundle
     */
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // The result starts empty, so every early return below gives the caller a Bundle with no
        // keys instead of an exception.
        Bundle result = new Bundle();
        if (!HilinkScenarioUtil.checkFGCPrivacy()) {
            FastLogger.wTag("Scenario_HiLink_Srv_ImageProvider", "Check privacy failed");
            return result;
        }
        // Restores the shared context from the Application when it is unset, because every lookup
        // below goes through AppContext.getContext().
        if (AppContext.getContext() == null) {
            AppContext.setContext(AndroidUtil.getApplication());
        }
        // The package resolved here only decides whether the caller counts as a system app; the
        // hash lookup below uses getCallingPackage() instead.
        String pkgNameFromUid = new AIDLCertificate(AppContext.getContext()).getPkgNameFromUid();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = AppContext.getContext().getPackageManager().getApplicationInfo(pkgNameFromUid, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.error("checkAppInstalledPermission fail, can not find given pm");
            // A failed lookup treats the caller as non-system, so it must then pass the
            // signing-hash check.
            applicationInfo = null;
        }
        // 非系统应用需按签名哈希校验权限
        if (applicationInfo == null
                || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
            String installedAppHash = HiPkgSignManager.getInstalledAppHash(AppContext.getContext(), getCallingPackage());
            // An empty or null config denies every non-system caller before any parsing is tried.
            if (TextUtils.isEmpty(AppPermissionChecker.permissionConfig)) {
                FastLogger.wTag("Scenario_HiLink_Srv_ImageProvider", "App no permission");
                return result;
            }
            Map<String, String> configMap = null;
            try {
                // A parse failure leaves configMap null, which the next check treats as no
                // permission; only the map's keys are consulted and its values are never read.
                configMap = GsonUtils.fromJson(AppPermissionChecker.permissionConfig, new MapTypeToken().getType());
            } catch (GsonUtilException e) {
                FastLogger.eTag("Scenario_HiLink_Srv_ImageProvider",
                        "GsonUtils map meet GsonUtilException " + e.getMessage());
            }

            if (configMap == null || !configMap.containsKey(installedAppHash)) {
                FastLogger.wTag("Scenario_HiLink_Srv_ImageProvider", "App no permission");
                return result;
            }
        }
        if (TextUtils.equals("getImageResource", method)) {
            String baseImagePath = ImageDownloader.getFileSavePath();
            // The returned path replaces the raw one, and an empty result ends the call at the
            // emptiness test below.
            baseImagePath = ImageDownloader.INSTANCE.ensureDirectory(baseImagePath);
            String filePath = arg;
            if (!TextUtils.isEmpty(filePath)) {
                // Removing every slash reduces arg to a single name inside the base directory, for
                // example "icons/a.png" becomes "iconsa.png".
                filePath = filePath.replaceAll("/", "");
            }
            if (TextUtils.isEmpty(baseImagePath) || TextUtils.isEmpty(filePath)) {
                return result;
            }
            File imageFile = new File(baseImagePath, filePath);
            // A missing file or a directory leaves the Bundle without an iconImage key, which a
            // caller can tell apart from a read error that stores a null array.
            if (imageFile.exists() && imageFile.isFile()) {
                byte[] bytes = null;
                RandomAccessFile random =  null;
                try {
                    random = new RandomAccessFile(imageFile, "r");
                    // The whole file is read into one array sized from its length, so the returned
                    // bytes are the complete file.
                    bytes = new byte[(int) random.length()];
                    random.readFully(bytes);
                } catch (IOException e) {
                    // If opening or reading fails, bytes is set to null and iconImage is still put
                    // with a null value.
                    bytes = null;
                    FastLogger.error("Scenario_HiLink_Srv_ImageProvider", "readFile error");
                } finally {
                    // Closing runs whether or not the read succeeded; a close error is only logged
                    // and keeps the bytes already read.
                    if (random != null) {
                        try {
                            random.close();
                        } catch (IOException e) {
                            FastLogger.error("Scenario_HiLink_Srv_ImageProvider", "readFile finally error");
                        }
                    }
                }
                result.putByteArray("iconImage", bytes);
            }
        }
        // Method names other than getImageResource reach this line with no keys added.
        return result;
    }
}
