/*
 * Holds the shared keys, region codes, supported-language lists, version numbers, branch ids and
 * page-type codes of the privacy flow, all as static final fields. In the car web view,
 * PRIVACY_WEB_URL names the intent extra that holds the start URL, and JUMP_TYPE_BROWSER and
 * JUMP_TO_PRIVACY_BROWSER_TAG are passed to the jump dialog. The page-type codes run from 1 to 8,
 * with TYPE_TERMS_AND_PRIVACY taking 4 between the open and update codes.
 */
package com.huawei.hilink.framework.app.privacy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Has no instance state or methods, so nothing here depends on the order of calls.
 */
public class PrivacyConstants {

    // 是否全屏
    public static final String FULL_SCREEN = "isFullScreen";

    // 是否展示更新说明文本
    public static final String UPDATE_NOTES = "isShowNotes";

    /**
     * Region codes are lowercase strings. Each language list below wraps a fresh ArrayList in an
     * unmodifiable view, so add or remove on it throws UnsupportedOperationException. Entries are
     * lowercase language-region tags such as zh-cn, and a lookup must use the same form to match.
     */
    public static final String RU_ZONE = "ru";
    public static final String CN_ZONE = "cn";
    public static final String ASI_ZONE = "asi";
    public static final String EUR_ZONE = "eur";

    // 带入入口生成协议的网页地址
    public static final String PRIVACY_WEB_URL = "webUrl";

    // 跳转 浏览器
    public static final int JUMP_TYPE_BROWSER = 0;

    /** 拉隐私协议更新列表类型 **/
    public static final String PRIVACY_UPDATE_LIST_TYPE = "privacy";

    /**
     * 跳转到隐私浏览器页面的tag
     */
    public static final String JUMP_TO_PRIVACY_BROWSER_TAG = "jumpToPrivacyBrowserTag";

    /**
     * 中国协议支持的语种
     */
    public static final List<String> CN_LANGUAGES = Collections.unmodifiableList(
        new ArrayList<>(Arrays.asList("bo-cn", "en-us", "ug-cn", "zh-cn", "zh-hk", "zh-tw")));

    /**
     * 欧洲区隐私协议支持的语种
     */
    public static final List<String> EUR_LANGUAGES = Collections.unmodifiableList(new ArrayList<>(
        Arrays.asList("am-et", "ar-eg", "az-az", "be-by", "bg-bg", "bs-ba", "cs-cz", "da-dk",
            "de-de", "el-gr", "en-gb", "en-us", "es-es", "es-us", "et-ee", "fa-ir", "fi-fi",
            "fr-fr", "hr-hr", "hu-hu", "in-id", "it-it", "iw-il", "ja-jp", "ka-ge", "kk-kz",
            "km-kh", "ko-kr", "lo-la", "lt-lt", "lv-lv", "mi-nz", "mk-mk", "mn-mn", "ms-my",
            "my-mm", "nb-no", "ne-np", "nl-nl", "pl-pl", "pt-pr", "pt-pt", "ro-ro", "ru-ru",
            "si-lk", "sk-sk", "sl-si", "sr-rs", "sv-se", "sw-tz", "th-th", "tr-tr", "uk-ua",
            "ur-pk", "uz-uz", "vi-vn", "zh-cn", "zh-hk", "zh-tw")));

    /**
     * 海外隐私协议支持的语种
     */
    public static final List<String> ASI_LANGUAGES = Collections.unmodifiableList(new ArrayList<>(
        Arrays.asList("am-et", "ar-eg", "az-az", "be-by", "bg-bg", "bs-ba", "cs-cz", "da-dk",
            "de-de", "el-gr", "en-gb", "en-us", "es-es", "es-us", "et-ee", "fa-ir", "fi-fi",
            "fr-fr", "hr-hr", "hu-hu", "in-id", "it-it", "iw-il", "ja-jp", "ka-ge", "kk-kz",
            "km-kh", "ko-kr", "lo-la", "lt-lt", "lv-lv", "mi-nz", "mk-mk", "mn-mn", "ms-my",
            "my-mm", "nb-no", "ne-np", "nl-nl", "pl-pl", "pt-pr", "pt-pt", "ro-ro", "ru-ru",
            "si-lk", "sk-sk", "sl-si", "sr-rs", "sv-se", "sw-tz", "th-th", "tr-tr", "uk-ua",
            "ur-pk", "uz-uz", "vi-vn", "zh-cn", "zh-hk", "zh-tw")));

    /**
     * 海外隐私协议支持的语种
     */
    public static final List<String> RU_LANGUAGES = Collections.unmodifiableList(
        new ArrayList<>(Arrays.asList("en-us", "ru-ru", "zh-cn")));

    /**
     * Both version numbers are plain ints, so versions compare numerically; this value is larger
     * than the overseas one.
     */
    public static final int HILINKSVC_PRIVACY_VERSION = 20230630;

    public static final int HILINKSVC_OVERSEA_PRIVACY_VERSION = 20200915;

    /**
     * Only this branch id is 999. The overseas, panel and car branch ids all equal 0, so a check
     * on the branch id alone cannot tell those three apart.
     */
    public static final int PRIVACY_BRANCH_ID = 999;

    public static final int OVERSEA_PRIVACY_BRANCH_ID = 0;

    public static final int PANEL_PRIVACY_BRANCH_ID = 0;

    public static final int CAR_PRIVACY_BRANCH_ID = 0;

    // 隐私协议状态的存储键
    public static final String HILINKSVC_PRIVACY_STATE_KEY = "hilinksvc_privacy_state";


    // 打开用户协议
    public static final int HTML_TYPE_TERMS = 1;

    // 打开隐私协议
    public static final int HTML_TYPE_PRIVACY = 2;

    // 打开权限说明
    public static final int HTML_TYPE_PERMISSION = 3;

    /** 打开个人信息管理说明 **/
    public static final int HTML_TYPE_PERSONAL = 8;

    /** 打开用户隐私 用户协议预览界面类型 **/
    public static final int TYPE_TERMS_AND_PRIVACY = 4;

    /** 打开拉更新用户协议和隐私协议列表 **/
    public static final int HTML_TYPE_UPDATE_BOTH = 5;

    /** 打开拉更新隐私协议列表 **/
    public static final int HTML_TYPE_UPDATE_PRIVACY = 6;

    /** 打开拉更新用户协议列表 **/
    public static final int HTML_TYPE_UPDATE_TERMS = 7;

    // 带入入口生成协议的类型
    public static final String HTML_TYPE = "htmlType";

    /** 拉用户协议更新列表类型 **/
    public static final String TERMS_UPDATE_LIST_TYPE = "terms";

    /** 拉取用户协议和隐私协议更新列表类型 **/
    public static final String BOTH_UPDATE_LIST_TYPE = "both";

    /** 跳转ICP备案 **/
    public static final String JUMP_TO_ICP_BROWSER_TAG = "jumpToIcpBrowserTag";
}
