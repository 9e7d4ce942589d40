/*
 * Maps a fixed set of script names to bundled raw resources and returns each resource's text. The
 * constructor fills the map, load looks up the id, and readRawResource reads it; every failure
 * path yields an empty string.
 */
package com.huawei.wisefunction.action.manager;

import android.app.Application;
import android.content.res.Resources;

import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import unnamed.StreamUtils;

/**
 * load script action
 */

public class ScriptActionLoader {

    public static final String playMusicAndLightKey = "playMusicAndLight";

    public static final String testCustomActionKey = "testCustomAction";

    /**
     * Public and mutable, so callers can add or replace name-to-resource entries after
     * construction; load reads it on each call.
     */
    public final Map<String, Integer> scriptResourceIds = new HashMap<>();

    private String readRawResource(int resId) {
        String syncActionScript = "";
        Application app = AndroidUtil.getApplication();
        // Without an application there are no resources to open, so the empty script is returned.
        if (app == null) {
            return syncActionScript;
        }
        Resources resources = app.getResources();
        // get file resource
        try (InputStream is = resources.openRawResource(resId)) {
            // The whole resource is read into a buffer sized by available().
            byte[] bytes = new byte[is.available()];

            // read file resource
            if (StreamUtils.readFully(is, bytes) < bytes.length) {
                // A short read keeps the result empty rather than returning partial text.
                Logger.error("FGC_TAG", "read byte is error!");
            } else {
                // Decoded with the platform's default charset.
                syncActionScript = new String(bytes, Charset.defaultCharset());
            }
        } catch (IOException ignored) {
            Logger.error("FGC_Action", "IOException");
        }
        return syncActionScript;
    }

    public ScriptActionLoader() {
        scriptResourceIds.put(playMusicAndLightKey, R.raw.playmusicandlight);
        scriptResourceIds.put(testCustomActionKey, R.raw.testjscustomaction);
    }

    public String load(String scriptName) {
        String syncActionScript = "";
        // Unknown names, including null, give null here, so load returns an empty string.
        Integer resId = scriptResourceIds.get(scriptName);
        if (resId != null) {
            syncActionScript = readRawResource(resId);
        }
        return syncActionScript;
    }
}
