package com.huawei.wisefunction.engine;

import android.app.Application;
import android.content.Context;

import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the metadata classes named by the files of an asset directory. Each file is resolved to
 * its class by the subclass and kept under the file's name without extension.
 */
public abstract class ResourceLoader {
    private final Map<String, Class<?>> classes = new ConcurrentHashMap<>();

    /**
     * Resolves every file of the asset directory; files without a class are skipped.
     *
     * @param dir asset directory
     */
    public void load(String dir) {
        Application application = AndroidUtil.getApplication();
        String[] files;
        try {
            files = application.getAssets().list(dir);
        } catch (IOException e) {
            Logger.error("FGC_TAG", "load resources IOException");
            return;
        }
        if (files == null) {
            return;
        }
        for (String file : files) {
            Class<?> clazz = loadMetadata(application, file);
            if (clazz != null) {
                classes.put(baseName(file), clazz);
            }
        }
    }

    /**
     * The class loaded for the name, or null.
     */
    public Class<?> getLoaded(String name) {
        return classes.get(name);
    }

    /**
     * The file name without its extension, e.g. "GetCarDoorState.json" gives "GetCarDoorState".
     */
    public static String baseName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public abstract Class<?> loadMetadata(Context context, String fileName);
}
