/*
 * Normalizes and checks http and https URLs. checkUri and normalize fold the text with Unicode
 * NFKC, resolve dot segments with URI.normalize and require a non-empty host. normalize then
 * collapses repeated slashes in the path through fixDoubleSlashes. getHost parses without the NFKC
 * step, and isParamInWhitelist matches exact strings against a list the caller supplies.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.text.Normalizer;

import unnamed.StringBuilders;

public class HttpUrlChecker {
    public static final String[] PREFIXES = new String[] {"https://", "http://"};

    // Collapses repeated slashes after a known scheme prefix; other urls are returned unchanged.
    public static String fixDoubleSlashes(String url){
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        for(String pref : PREFIXES){
            if (TextUtils.isEmpty(pref))continue;
            if(url.startsWith(pref)){
                String remainder = url.substring(pref.length());
                if(!TextUtils.isEmpty(remainder)){
                    String path = remainder.split("[?#]", 2)[0];
                    remainder = path.replaceAll("//+", "/") + remainder.substring(path.length());

                    return StringBuilders.create(pref).append(remainder).toString();
                }
            }
        }
        return url;
    }

    public static boolean checkUri(String rawUrl){
        if (TextUtils.isEmpty(rawUrl)) {
            return false;
        }
        try{
            // URI.create throws IllegalArgumentException on bad syntax, and toURL throws it for a
            // relative URI. An unsupported scheme gives MalformedURLException. Each of these, and
            // an empty host, leads to false.
            String normalized = Normalizer.normalize(rawUrl, Normalizer.Form.NFKC);
            URI parsedUri = URI.create(normalized).normalize();
            URL finalUrl = parsedUri.toURL();
            if(TextUtils.isEmpty(finalUrl.getHost())){
                return false;
            }
        }catch (MalformedURLException | IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    public static String getHost(String rawUrl){
        if (TextUtils.isEmpty(rawUrl)) {
            return "";
        }
        try {
            URI parsedUri = URI.create(rawUrl).normalize();
            URL finalUrl = parsedUri.toURL();
            return finalUrl.getHost();
        }catch (MalformedURLException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Empty whitelist entries are skipped, and the match is exact and case-sensitive.
     */
    public static boolean isParamInWhitelist(String param, String[] whitelist){
        if(TextUtils.isEmpty(param)||whitelist==null||whitelist.length==0){
            return false;
        }
        for(String safe:whitelist){
            if(TextUtils.isEmpty(safe)) continue;
            if(TextUtils.equals(safe, param)) {
                return true;
            }
        }
        return false;
    }

    public static String normalize(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return "";
        }
        try{
            String normalized = Normalizer.normalize(rawUrl, Normalizer.Form.NFKC);
            URI parsedUri = URI.create(normalized).normalize();

            URL finalUrl = parsedUri.toURL();
            if(TextUtils.isEmpty(finalUrl.getHost())){
                return "";
            }
            // The URL text already has its dot segments resolved at this point, so only the path
            // slashes are collapsed here.
            String fixedUrl = fixDoubleSlashes(finalUrl.toString());

            return fixedUrl;
        }catch (MalformedURLException | IllegalArgumentException e){
            return "";
        }
    }
}
