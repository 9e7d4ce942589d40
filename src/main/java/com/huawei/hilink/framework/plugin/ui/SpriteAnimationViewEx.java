package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Sprite animation view that takes its application context from the device environment
 *
 */
public class SpriteAnimationViewEx extends SpriteAnimationView {

    /**
     * spriteView can be created dynamically
     *
     * @param context context param
     */
    public SpriteAnimationViewEx(@NonNull Context context) {
        this(context, null);
    }

    public SpriteAnimationViewEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpriteAnimationViewEx(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * get application context
     *
     * @return application context
     */
    @Override
    public Context getApplicationContext() {
        // Takes the context from DeviceEnvironment instead of the system UI context. The base view
        // uses it for frame resources and for opening network sprite files.
        return DeviceEnvironment.getAppContext();
    }
}
