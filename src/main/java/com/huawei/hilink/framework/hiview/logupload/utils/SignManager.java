/*
 * Builds hex strings for log-server requests: a SHA-256 digest of any text, and a keyed signature
 * over the request method, path and content joined by a separator.
 */
package com.huawei.hilink.framework.hiview.logupload.utils;

import com.huawei.hilink.framework.hiview.utils.LogManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 日志服务器请求的签名：请求方法、路径和内容以HmacSHA256签名
 */
public class SignManager {
    private static final String SEPARATOR = "&";

    private SignManager() {
    }

    /**
     * SHA-256摘要
     *
     * @param data 原文
     * @return 十六进制摘要，原文为null时为空
     */
    public static String encrypt(String data) {
        // A null input yields an empty string instead of a digest or an exception.
        if (data == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return LogManager.bytesToHex(digest.digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Without SHA-256 support the result is also empty, the same as for null input.
            return "";
        }
    }

    /**
     * 请求签名
     *
     * @param method 请求方法
     * @param path 请求路径
     * @param content 请求内容
     * @param key 签名密钥
     * @return 十六进制签名
     */
    public static String getRequestUrlSign(String method, String path, String content, String key) {
        // A null content is signed as an empty one, so method GET and path /a give "GET&/a&" with
        // the last separator kept.
        String data = method + SEPARATOR + path + SEPARATOR + (content == null ? "" : content);
        String sign = LogManager.hashHmac(data, key);
        // A null result from hashHmac becomes an empty string, so callers never get null.
        return sign == null ? "" : sign;
    }
}
