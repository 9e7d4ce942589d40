/*
 * Hosts a SurfaceView that registers itself as the callback of its own holder in every constructor
 * and forwards each surface lifecycle event (created, changed, destroyed) to a single optional
 * listener. Events that arrive while no listener is set are dropped, not queued. A listener
 * attached after the surface already exists therefore never sees surfaceCreated for that surface.
 */
package com.huawei.hilink.framework.templateui.buildview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

public class MediaSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "MediaSurfaceView";

    public SurfaceHolder surfaceHolder;

    public MediaSurfaceViewListener mediaSurfaceViewListener;

    public MediaSurfaceView(Context context) {
        super(context);
        init();
    }

    public MediaSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MediaSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Final because every constructor calls it, so a subclass cannot override a method that runs
     * before its own fields are initialized.
     */
    public final void init() {
        surfaceHolder = getHolder();
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(this);
        }
    }

    public MediaSurfaceViewListener getMediaSurfaceViewListener() {
        return mediaSurfaceViewListener;
    }

    public void setMediaSurfaceViewListener(MediaSurfaceViewListener mediaSurfaceViewListener) {
        this.mediaSurfaceViewListener = mediaSurfaceViewListener;
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // Without a listener the event is simply lost, so the listener should be set before the
        // view is attached if creation must be observed.
        if (mediaSurfaceViewListener != null) {
            mediaSurfaceViewListener.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (mediaSurfaceViewListener != null) {
            mediaSurfaceViewListener.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        if (mediaSurfaceViewListener != null) {
            mediaSurfaceViewListener.surfaceDestroyed(holder);
        }
    }

    /**
     * Mirrors the three SurfaceHolder.Callback methods, so a receiver gets the same arguments the
     * holder delivered.
     */
    public interface MediaSurfaceViewListener {
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height);

        public void surfaceCreated(@NonNull SurfaceHolder holder);

        public void surfaceDestroyed(@NonNull SurfaceHolder holder);
    }
}
