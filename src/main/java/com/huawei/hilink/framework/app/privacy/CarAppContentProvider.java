/*
 * Exposes the user's privacy-consent state and legal-page information to other apps through a
 * content provider. Queries are routed by a static UriMatcher to a builder for that path. The
 * builder's string result comes back as the single row of a one-column cursor. An insert on the
 * set-switch path records an agree or reject decision with the core manager, and an agreement also
 * starts a background URL lookup. Page URLs join a host from PrivacyUtil, a fixed path for each
 * page and query parameters for country, language, version and branch. The about-detail query
 * returns JSON with six menu entries that point either at those URLs or back at this provider's
 * own URIs.
 */
package com.huawei.hilink.framework.app.privacy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.grs.GrsManager;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.utils.PrivacySignUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEnvironment;
import unnamed.TaskRunner;

/**
 * AI Life隐私框架对外服务
 *
 */
public class CarAppContentProvider extends ContentProvider {
    public static final String TAG = CarAppContentProvider.class.getSimpleName();

    /**
     * Authority under which every matcher path is registered. The two full URIs below reuse it so
     * that entries in the about JSON point back to this provider.
     */
    public static final String AUTHORITY = "com.huawei.hilink.framework.CarAppContentProvider";

    /**
     * Only column of every cursor that query returns. Depending on the path, it carries the sign
     * state, a page URL, JSON or HTML text.
     */
    public static final String SIGN_FLAG_COLUMN = "sign_flag";

    /**
     * Values exchanged under privacyInfo and sign_flag. insert acts only on 1 and 2, while
     * getPrivacySignedState can return 1, 2 or 3. The empty string is the fallback when no context
     * exists or the asset can't be read, and it also fills blank titles.
     */
    public static final String STATE_AGREED = "1";
    public static final String STATE_REJECTED = "2";
    public static final String STATE_NEED_UPDATE = "3";
    public static final String STATE_EMPTY = "";
    /**
     * Keys of the maps serialized by buildAboutDetail. Every item has name, type and title, plus
     * either uri or provider; the dialog item also has content.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_NAME = "name";
    public static final String KEY_URI = "uri";
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_ITEMS = "items";
    public static final String TYPE_DIALOG = "dialog";
    public static final String TYPE_WEB_VIEW = "WebView";

    // content://com.huawei.hilink.framework.CarAppContentProvider/xxx
    public static final String SET_SERVICE_SWITCH_PATH = "setServiceSwitch";
    /**
     * Full URI of the insert path. It is placed in the disable-service dialog item so a client can
     * send its decision back here.
     */
    public static final String SET_SERVICE_SWITCH_URI = "content://" + AUTHORITY + "/" + SET_SERVICE_SWITCH_PATH;
    public static final String GET_SERVICE_SWITCH_PATH = "getServiceSwitch";
    public static final String ABOUT_DETAIL_PATH = "getAboutDetail";
    public static final String PRIVACY_DETAIL_PATH = "getPrivacyDetail";
    public static final String TERMS_DETAIL_PATH = "getTermsDetail";
    public static final String PERSONAL_DETAIL_PATH = "getPersonalDetail";
    public static final String CHANGE_DETAIL_PATH = "getChangeDetail";
    public static final String OPEN_SOURCE_METHOD = "getOpenSource";
    /**
     * Asset path read by readOpenSourceHtml; GET_OPEN_SOURCE_URI below lets a client ask for that
     * file's text through query.
     */
    public static final String OPEN_SOURCE_FILE = "html/openSourceNotice.htm";
    public static final String GET_OPEN_SOURCE_URI = "content://" + AUTHORITY + "/" + OPEN_SOURCE_METHOD;

    /**
     * ContentValues key from which insert reads the agree or reject value.
     */
    public static final String KEY_PRIVACY_INFO = "privacyInfo";

    /**
     * Parameter prefixes appended in a fixed order by buildPageUrl. Only the country one starts
     * with a question mark, so it must stay first; the rest begin with an ampersand.
     */
    public static final String PARAM_COUNTRY = "?country=";
    public static final String DEFAULT_COUNTRY = "CN";

    /**
     * getLanguage maps the bare en resource value to en-us; every other value passes through
     * unchanged.
     */
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_EN_US = "en-us";
    public static final String PARAM_LANGUAGE = "&language=";

    public static final String PARAM_VERSION = "&version=";

    public static final String PARAM_BRANCH_ID = "&branchid=";

    /**
     * Appended only for the personal page. Unlike the other prefixes, it already carries its
     * value.
     */
    public static final String PARAM_CONTENT_TAG = "&contenttag=di";

    // 隐私声明页面
    public static final String PRIVACY_STATEMENT_PATH = "/legal/hilinksvc-hfc/privacy-statement.htm";
    // 用户协议页面
    public static final String TERMS_PATH = "/legal/hilinksvc-hfc/terms.htm";
    // 隐私变更页面
    public static final String CHANGE_PATH = "/legal/hilinksvc-hfc/change.htm";
    /**
     * Names passed to buildPageUrl and switched on in getPageUrlBase. Privacy and personal share
     * the privacy statement path and differ only by the content tag.
     */
    public static final String PAGE_PRIVACY = "privacy";
    public static final String PAGE_TERMS = "terms";
    public static final String PAGE_PERSONAL = "personal";

    // 隐私变更
    public static final String CHANGE_PAGE = "change";

    // 以下为UriMatcher的匹配代码
    public static final int CODE_SET_SERVICE_SWITCH = 0;
    /**
     * Codes returned by sUriMatcher.match and switched on in queryPrivacyInfo. A URI on no
     * registered path yields NO_MATCH and falls to the default case.
     */
    public static final int CODE_GET_SERVICE_SWITCH = 1;
    public static final int ABOUT_DETAIL_CODE = 2;
    public static final int PRIVACY_DETAIL_CODE = 3;
    public static final int TERMS_DETAIL_CODE = 4;
    public static final int PERSONAL_DETAIL_CODE = 5;
    public static final int CHANGE_DETAIL_CODE = 6;
    public static final int CODE_OPEN_SOURCE = 7;
    public static final int UNMATCHED_CODE = 100;
    /**
     * Shared by all instances. It is filled once in the static block below and only read
     * afterwards.
     */
    public static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public InputStream mOpensourceFile;

    static {
        // Each path is a single literal segment with no wildcard. Only exact paths, such as the
        // authority followed by getAboutDetail, match; any extra segment gives NO_MATCH.
        sUriMatcher.addURI(AUTHORITY, SET_SERVICE_SWITCH_PATH, CODE_SET_SERVICE_SWITCH);
        sUriMatcher.addURI(AUTHORITY, GET_SERVICE_SWITCH_PATH, CODE_GET_SERVICE_SWITCH);
        sUriMatcher.addURI(AUTHORITY, ABOUT_DETAIL_PATH, ABOUT_DETAIL_CODE);
        sUriMatcher.addURI(AUTHORITY, PRIVACY_DETAIL_PATH, PRIVACY_DETAIL_CODE);
        sUriMatcher.addURI(AUTHORITY, TERMS_DETAIL_PATH, TERMS_DETAIL_CODE);
        sUriMatcher.addURI(AUTHORITY, PERSONAL_DETAIL_PATH, PERSONAL_DETAIL_CODE);
        sUriMatcher.addURI(AUTHORITY, CHANGE_DETAIL_PATH, CHANGE_DETAIL_CODE);
        sUriMatcher.addURI(AUTHORITY, OPEN_SOURCE_METHOD, CODE_OPEN_SOURCE);
    }

    /**
     * OnCreate
     *
     * @return boolean
     */
    @Override
    public boolean onCreate() {
        // Nothing is prepared here; each method fetches the context at the moment it runs.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * getType
     *
     * @param uri Uri
     * @return 空字符串
     */
    @Override
    public String getType(Uri uri) {
        return "";
    }

    /**
     * insert
     *
     * @param uri Uri
     * @param values values
     * @return uri
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Both checks come first because calling getAsString on null values would throw. A null
        // return tells the caller nothing was handled.
        if ((uri == null) || (values == null)) {
            Log.warn(true, TAG, "insert uri is null");
            return null;
        }
        // Only the set-switch path acts. Any other URI, or a value other than 1 or 2, still gets
        // the same URI back with no change made.
        int uriCode = sUriMatcher.match(uri);
        Log.info(true, TAG, "insert :", uriCode);
        if (uriCode == CODE_SET_SERVICE_SWITCH) {
            String enableState = values.getAsString(KEY_PRIVACY_INFO);
            if (TextUtils.equals(enableState, STATE_AGREED)) {
                /* 用户同意隐私 */
                AiLifeCoreManager.getInstance().agreeService();
                // agreeService runs on the calling thread first. The URL lookup is then queued on
                // TaskRunner so the insert returns without waiting for it.
                TaskRunner.execute(() -> initGrsUrls());
            }
            if (TextUtils.equals(enableState, STATE_REJECTED)) {
                /* 用户拒绝隐私 */
                Log.info(true, TAG, "reject service");
                AiLifeCoreManager.getInstance().rejectService();
            }
        }
        return uri;
    }

    /**
     * query
     *
     * @param uri Uri
     * @param projection projection
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @param sortOrder sortOrder
     * @return cursor
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri == null) {
            Log.warn(true, TAG, "query uri is null");
            return null;
        }
        int uriCode = sUriMatcher.match(uri);
        // An unmatched URI still gets a cursor, holding a single null value.
        return queryPrivacyInfo(uriCode);
    }

    /**
     * update
     *
     * @param uri Uri
     * @param values values
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @return 0
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Every path yields a one-row cursor in the sign_flag column, so callers read row 0, column 0
     * whatever they asked for. For example, getTermsDetail gives the terms page URL,
     * getServiceSwitch gives 1, 2 or 3, and getOpenSource gives the HTML text.
     */
    public final Cursor queryPrivacyInfo(int uriCode) {
        Log.info(true, TAG, "getPrivacyInfo :", uriCode);
        String content;
        switch (uriCode) {
            case CODE_GET_SERVICE_SWITCH:
                content = getPrivacySignedState();
                break;
            case ABOUT_DETAIL_CODE:
                content = buildAboutDetail();
                break;
            case PRIVACY_DETAIL_CODE:
                content = buildPageUrl(PAGE_PRIVACY);
                break;
            case TERMS_DETAIL_CODE:
                content = buildPageUrl(PAGE_TERMS);
                break;
            case PERSONAL_DETAIL_CODE:
                content = buildPageUrl(PAGE_PERSONAL);
                break;
            case CHANGE_DETAIL_CODE:
                content = buildPageUrl(CHANGE_PAGE);
                break;
            case CODE_OPEN_SOURCE:
                content = readOpenSourceHtml();
                break;
            default:
                content = null;
                break;
        }
        String[] columns = new String[] {SIGN_FLAG_COLUMN};
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(new Object[] {content});
        return cursor;
    }

    /**
     * Returns 3 only when OOBE signing is recorded, the country manager reports CN and
     * PrivacySignUtil asks for a new signature. A signed state otherwise gives 1, and an unsigned
     * state gives 2.
     */
    public final String getPrivacySignedState() {
        Context context = getContext();
        if (context == null) {
            Log.warn(true, TAG, "getPrivacySigned context is null");

            // 如果context是null，默认认为是没有签署用户隐私
            return STATE_REJECTED;
        }
        if (DeviceEnvironment.isOobePrivacySigned(context, false)) {
            Log.info(true, TAG, "getPrivacySigned is true");
            if ((CountryManager.getInstance().isCn()) && (PrivacySignUtil.isNeedUpdateSignPrivacy())) {
                return STATE_NEED_UPDATE;
            } else {
                return STATE_AGREED;
            }
        } else {
            return STATE_REJECTED;
        }
    }

    /**
     * Builds JSON with the app name as title and an items list in a fixed order: terms, privacy,
     * change, personal, open source, disable. The ArrayList keeps this order for the caller. A
     * null context yields an empty string rather than JSON.
     */
    public final String buildAboutDetail() {
        Context context = getContext();
        if (context == null) {
            Log.warn(true, TAG, "getAboutDetail context is null");
            return STATE_EMPTY;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_TITLE, context.getString(R.string.hilinksvc_app_name));
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(buildTermsItem(context));
        items.add(buildPrivacyItem(context));
        items.add(buildChangeItem(context));
        items.add(buildPersonalItem(context));
        items.add(buildOpenSourceItem(context));
        items.add(buildDisableServiceItem(context));
        map.put(KEY_ITEMS, items);
        return JsonUtil.toJsonString(map);
    }

    /**
     * The four page items share one shape: a WebView type, an empty title and a URL from
     * buildPageUrl, which fetches the context again on its own.
     */
    public final Map<String, Object> buildTermsItem(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_NAME, context.getString(R.string.hilinksvc_user_agreement));
        map.put(KEY_TYPE, TYPE_WEB_VIEW);
        map.put(KEY_TITLE, STATE_EMPTY);
        map.put(KEY_URI, buildPageUrl(PAGE_TERMS));
        return map;
    }

    public final Map<String, Object> buildPrivacyItem(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_NAME, context.getString(R.string.hilinksvc_privacy));
        map.put(KEY_TYPE, TYPE_WEB_VIEW);
        map.put(KEY_TITLE, STATE_EMPTY);
        map.put(KEY_URI, buildPageUrl(PAGE_PRIVACY));
        return map;
    }

    public final Map<String, Object> buildChangeItem(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_NAME, context.getString(R.string.privacy_update_detail));
        map.put(KEY_TYPE, TYPE_WEB_VIEW);
        map.put(KEY_TITLE, STATE_EMPTY);
        map.put(KEY_URI, buildPageUrl(CHANGE_PAGE));
        return map;
    }

    public final Map<String, Object> buildPersonalItem(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_NAME, context.getString(R.string.personal_title));
        map.put(KEY_TYPE, TYPE_WEB_VIEW);
        map.put(KEY_TITLE, STATE_EMPTY);
        map.put(KEY_URI, buildPageUrl(PAGE_PERSONAL));
        return map;
    }

    /**
     * Instead of a URL, this item carries the getOpenSource provider URI, so a client queries this
     * provider for the HTML body. Its title repeats its name.
     */
    public final Map<String, Object> buildOpenSourceItem(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_NAME, context.getString(R.string.open_source_title));
        map.put(KEY_TYPE, TYPE_WEB_VIEW);
        map.put(KEY_TITLE, context.getString(R.string.open_source_title));
        map.put(KEY_PROVIDER, GET_OPEN_SOURCE_URI);
        return map;
    }

    /**
     * Dialog item whose provider is the set-switch URI. Its body text comes from the
     * disable_service_content string and its title is the app name.
     */
    public final Map<String, Object> buildDisableServiceItem(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_NAME, context.getString(R.string.disable_service));
        map.put(KEY_TYPE, TYPE_DIALOG);
        map.put(KEY_TITLE, context.getString(R.string.hilinksvc_app_name));
        map.put(KEY_PROVIDER, SET_SERVICE_SWITCH_URI);
        map.put(KEY_CONTENT, context.getString(R.string.disable_service_content));
        return map;
    }

    /**
     * buildPageUrl
     *
     * @param pageName String
     * @return url
     */
    public final String buildPageUrl(String pageName) {
        // Example with host H and an en resource: terms gives H plus TERMS_PATH, then
        // ?country=CN&language=en-us, the version parameter and &branchid=0. Personal gives the
        // privacy statement path with the same parameters and &contenttag=di at the end.
        Context context = getContext();
        if (context == null) {
            return STATE_EMPTY;
        }
        // Capacity 100 is only a sizing hint; longer URLs grow the builder as needed.
        StringBuilder agreeUrl = new StringBuilder(100);
        agreeUrl.append(getPageUrlBase(context, pageName)).append(PARAM_COUNTRY).append(getCountry())
            .append(PARAM_LANGUAGE).append(getLanguage(context)).append(PARAM_VERSION).append(getVersion())
            .append(PARAM_BRANCH_ID).append(getBranchId());

        // 个人数据声明内容有特殊标识
        if (TextUtils.equals(pageName, PAGE_PERSONAL)) {
            agreeUrl.append(PARAM_CONTENT_TAG);
        }
        return agreeUrl.toString();
    }

    /**
     * The host comes from PrivacyUtil for the given context. Privacy, personal and any unknown
     * page name all fall to the privacy statement path. A null pageName would throw in the string
     * switch, so callers pass the page constants.
     */
    public final String getPageUrlBase(Context context, String pageName) {
        String pageUrl;
        String urlHost = PrivacyUtil.getPrivacyHost(context);
        switch (pageName) {
            case PAGE_TERMS:
                pageUrl = TERMS_PATH;
                break;
            case CHANGE_PAGE:
                pageUrl = CHANGE_PATH;
                break;
            case PAGE_PRIVACY:
            case PAGE_PERSONAL:
            default:
                pageUrl = PRIVACY_STATEMENT_PATH;
                break;
        }
        return (urlHost + pageUrl);
    }

    /**
     * Always CN whatever the device region, whereas initGrsUrls passes the country manager's code.
     */
    public final String getCountry() {
        return DEFAULT_COUNTRY;
    }

    /**
     * Read from a string resource, so the value follows the resource locale chosen for the context
     * rather than any request parameter.
     */
    public final String getLanguage(Context context) {
        String language = context.getString(R.string.about_user_language);
        if (language.equals(LANGUAGE_EN)) {
            return LANGUAGE_EN_US;
        } else {
            return language;
        }
    }

    /**
     * Returned as-is in the version parameter, so changing it changes every page URL built.
     */
    public final int getVersion() {
        // 页面版本号，INT整数格式
        return 20230630;
    }

    /**
     * Always 0, sent as the branchid parameter of every page URL.
     */
    public final int getBranchId() {
        // 子品牌标识
        return 0;
    }

    /**
     * 读取资源文件，获取开源软件页面
     *
     * @return 页面内容
     */
    public final String readOpenSourceHtml() {
        // The three handles are declared outside the try so the finally block can close whatever
        // was opened, including on an early return.
        BufferedReader bufferedReader = null;
        InputStreamReader fileReader = null;
        InputStream opensourceFile = null;
        try {
            Context context = getContext();
            if (context == null) {
                return STATE_EMPTY;
            }
            AssetManager am = context.getAssets();
            // For a missing asset, open throws FileNotFoundException, which is caught below and
            // turned into an empty result.
            opensourceFile = am.open(OPEN_SOURCE_FILE);
            if (opensourceFile == null) {
                Log.error(true, TAG, "pareTemplateHtmlFile is null");
                return STATE_EMPTY;
            }
            fileReader = new InputStreamReader(opensourceFile, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line terminators, so lines are joined with no separator between
            // them.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (FileNotFoundException exception) {
            Log.error(true, TAG, "FileNotFoundException");
            return STATE_EMPTY;
        } catch (IOException exception) {
            Log.error(true, TAG, "readLocalFile IOException");
            return STATE_EMPTY;
        } finally {
            closeQuietly(fileReader, bufferedReader, opensourceFile);
        }
    }

    /**
     * closeQuietly
     *
     * @param fileReader InputStreamReader
     * @param bufferedReader BufferedReader
     * @param fileInputStream InputStream
     */
    public static void closeQuietly(InputStreamReader fileReader, BufferedReader bufferedReader,
        InputStream fileInputStream) {
        // Each close has its own guard, so a failure on one is logged and the remaining closes are
        // still attempted; null handles from an early return are skipped.
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (IOException exception) {
                Log.warn(true, TAG, "reader close IOException error");
            }
        }
        if (bufferedReader != null) {
            try {
                // 关闭的同时也会将其包装的流关闭
                bufferedReader.close();
            } catch (IOException exception) {
                Log.warn(true, TAG, "inputStreamReader close IOException error");
            }
        }
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException exception) {
                Log.warn(true, TAG, "fileInputStream close IOException error");
            }
        }
    }

    /**
     * Runs on the TaskRunner thread queued by insert. It reads the uid and the country manager's
     * code at that moment and passes them, with the context, to GrsManager.
     */
    public final void initGrsUrls() {
        String uid = IotPlatformManager.getUid();
        GrsManager.getInstance().initGrsAndGetUrls(getContext(), CountryManager.getInstance().getCountryCode(), uid);
    }
}
