/*
 * Finds an active media session owned by either of two music packages and polls it until it
 * reports a playing state. Both wait methods repeat sleep, find the controller (kept once found),
 * read a MediaInfo snapshot, reject incomplete snapshots, optionally match a bracketed media id,
 * and stop on STATE_PLAYING. They return the controller even when the polls run out without
 * playing, and null only when no matching session appeared. isMediaPlaying does the same lookup
 * and check once without waiting, and getMediaPackageName chooses which of the two packages to
 * name.
 */
package com.huawei.wisefunction.action.util;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;

import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.action.bean.MediaInfo;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.List;

public class MediaSessionHelper {
    /**
     * 轮询间隔时间
     */
    public static final int POLL_INTERVAL_MS = 100;

    /**
     * 轮询最大次数
     */
    public static final int MAX_POLL_COUNT = 50;

    /**
     * any media status id
     */
    public static final String ANY_MEDIA_ID = "-1";

    /**
     * 只轮询一次
     */
    public static final int SINGLE_POLL_COUNT = 1;

    /**
     * 一次只睡眠2s
     */
    public static final int SINGLE_POLL_INTERVAL_MS = 2000;

    /**
     * hi音乐包名
     */
    public static final String MEDIA_CENTER_PACKAGE = "com.android.mediacenter";

    /**
     * 华为音乐包名
     */
    public static final String HW_MUSIC_PACKAGE = "com.huawei.music";

    /**
     * By default this polls up to 50 times at 100 ms, about 5 s; mediaId "-1" switches to a single
     * poll after 2000 ms.
     */
    public static MediaController waitForPlayingMedia(final String mediaId) throws InterruptedException {
        MediaInfo mediaInfo = null;
        MediaController mediaController = null;
        Logger.info("FGC_Action", "try to get media info and playback status");
        int pollCount = MAX_POLL_COUNT;
        int sleepTime = POLL_INTERVAL_MS;
        if (ANY_MEDIA_ID.equals(mediaId)) {
            pollCount = SINGLE_POLL_COUNT;
            sleepTime = SINGLE_POLL_INTERVAL_MS;
        }
        for (int i = 0; i < pollCount; i++) {
            // Sleeping comes before each check, so even an immediate match costs one interval.
            Thread.sleep(sleepTime);
            if (mediaController == null) {
                mediaController = findMediaController();
            }
            if (mediaController == null) {
                continue;
            }

            mediaInfo = readMediaInfo(mediaController);
            // MediaMetadata returns null for missing strings and 0 for a missing long, so these
            // checks retry until the player has published a complete snapshot.
            if (mediaInfo == null
                    || mediaInfo.getPlaybackState() == null
                    || mediaInfo.getDuration() <= 0
                    || mediaInfo.getMediaId() == null) {
                Logger.warn("FGC_Action", "get media info and playback status failed");
                continue;
            }

            // A blank mediaId accepts any media; otherwise it must be bracketed, as in "[abc]"
            // matching media id "abc".
            if (!StringUtils.isBlank(mediaId) && !mediaId.equals("[" + mediaInfo.getMediaId() + "]")) {
                Logger.warn("FGC_Action", "media info not match, try again");
                continue;
            }

            int playbackStateCode = mediaInfo.getPlaybackState().getState();
            if (playbackStateCode == PlaybackState.STATE_PLAYING) {
                Logger.info("FGC_Action", "get media playback status is playing");
                break;
            } else {
                InfoLogger.logInfoWithNumber("get media playback status is not playing, status code is: ",
                        playbackStateCode, "FGC_Action");
            }
        }
        // The last snapshot is logged even if it was not playing, and the controller is returned
        // anyway, so callers must check the state themselves.
        Logger.info("FGC_Action", mediaInfo != null
                ? "get media for mediaId#" + mediaInfo.getMediaId() + ", mediaName#" + mediaInfo.getTitle()
                + ", mediaDuration#" + mediaInfo.getDuration() + ", mediaState#"
                + (mediaInfo.getPlaybackState() != null ? mediaInfo.getPlaybackState().getState() : "null")
                : "mediaInfo is null");
        return mediaController;
    }

    /**
     * This works like waitForPlayingMedia but always uses 50 polls of 100 ms; "-1" gets no special
     * timing.
     */
    public static MediaController waitForPlayingMediaById(final String mediaId) throws InterruptedException {
        MediaInfo mediaInfo = null;
        MediaController mediaController = null;
        Logger.info("FGC_Action", "try to get media info and playback status");
        for (int i = 0; i < MAX_POLL_COUNT; i++) {
            Thread.sleep(POLL_INTERVAL_MS);
            if (mediaController == null) {
                mediaController = findMediaController();
            }
            if (mediaController == null) {
                continue;
            }

            mediaInfo = readMediaInfo(mediaController);
            if (mediaInfo == null
                    || mediaInfo.getPlaybackState() == null
                    || mediaInfo.getDuration() <= 0
                    || mediaInfo.getMediaId() == null) {
                Logger.warn("FGC_Action", "get media info and playback status failed");
                continue;
            }

            if (!StringUtils.isBlank(mediaId) && !mediaId.equals("[" + mediaInfo.getMediaId() + "]")) {
                Logger.warn("FGC_Action", "media info not match, try again");
                continue;
            }

            int playbackStateCode = mediaInfo.getPlaybackState().getState();
            if (playbackStateCode == PlaybackState.STATE_PLAYING) {
                Logger.info("FGC_Action", "get media playback status is playing");
                break;
            } else {
                InfoLogger.logInfoWithNumber("get media playback status is not playing, status code is: ",
                        playbackStateCode, "FGC_Action");
            }
        }
        Logger.info("FGC_Action", mediaInfo != null
                ? "get media for mediaId#" + mediaInfo.getMediaId() + ", mediaName#" + mediaInfo.getTitle()
                + ", mediaDuration#" + mediaInfo.getDuration() + ", mediaState#"
                + (mediaInfo.getPlaybackState() != null ? mediaInfo.getPlaybackState().getState() : "null")
                : "mediaInfo is null");
        return mediaController;
    }

    /**
     * get media package name
     *
     * @return packageName
     */
    public static String getMediaPackageName() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "context is null");
            return "";
        }
        // The media center package is preferred when installed; otherwise the music package name
        // is returned without checking that it is installed.
        if (AndroidUtil.isApkInstalled(context, MEDIA_CENTER_PACKAGE)) {
            return MEDIA_CENTER_PACKAGE;
        } else {
            return HW_MUSIC_PACKAGE;
        }
    }

    public static MediaController findMediaController() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "illegal context");
            return null;
        }
        Object service = context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (!(service instanceof MediaSessionManager)) {
            Logger.error("FGC_Action", "illegal service");
            return null;
        }

        MediaSessionManager mediaSessionManager = (MediaSessionManager) service;
        // Passing null as the listener component means the platform only lists sessions when the
        // app holds media-control permission.
        List<MediaController> controllers = mediaSessionManager.getActiveSessions(null);
        if (controllers.isEmpty()) {
            Logger.warn("FGC_Action", "controllers is empty");
            return null;
        }

        // The first controller in list order from either package wins.
        for (MediaController controller: controllers) {
            String packageName = controller.getPackageName();
            if (MEDIA_CENTER_PACKAGE.equals(packageName) || HW_MUSIC_PACKAGE.equals(packageName)) {
                return controller;
            }
        }

        Logger.warn("FGC_Action", "get active session of hw music media controller failed");
        return null;
    }

    /**
     * Title, artist, album and id may be null in the returned info, and duration may be 0; the
     * callers check for this.
     */
    public static MediaInfo readMediaInfo(final MediaController mediaController) {
        if (mediaController == null) {
            Logger.warn("FGC_Action", "get media meta data failed, mediaController is null");
            return null;
        }
        MediaMetadata metadata = mediaController.getMetadata();
        if (metadata == null) {
            Logger.warn("FGC_Action", "illegal metadata");
            return null;
        }

        MediaInfo info = new MediaInfo();
        info.setTitle(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        info.setArtist(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        info.setAlbum(metadata.getString(MediaMetadata.METADATA_KEY_ALBUM));
        info.setDuration(metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
        info.setMediaId(metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID));
        info.setPlaybackState(mediaController.getPlaybackState());
        return info;
    }

    public static boolean isMediaPlaying() {
        MediaController mediaController = findMediaController();
        MediaInfo mediaInfo = readMediaInfo(mediaController);
        return isPlaying(mediaInfo);
    }

    public static boolean isPlaying(MediaInfo mediaInfo) {
        return mediaInfo != null
                && mediaInfo.getPlaybackState() != null
                && mediaInfo.getPlaybackState().getState() == PlaybackState.STATE_PLAYING;
    }
}
