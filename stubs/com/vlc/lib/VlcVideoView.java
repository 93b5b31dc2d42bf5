// Stand-in for com.vlc.lib.VlcVideoView (a libvlc video view library; not served). It renders
// nothing: the native player does not run on this host, so a started stream reports an error.
package com.vlc.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.vlc.lib.listener.MediaListenerEvent;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcVideoView extends View {
    /** Error code passed to eventError when a stream cannot be opened. */
    public static final int ERROR_NO_PLAYER = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaListenerEvent mediaListenerEvent;
    private String path;

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListenerEvent(MediaListenerEvent mediaListenerEvent) {
        this.mediaListenerEvent = mediaListenerEvent;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void adjustAspectRatio(int videoWidth, int videoHeight) {
    }

    /** Reports, on the main thread, that the player opened and that the stream failed. */
    public void startPlay() {
        final MediaListenerEvent listener = mediaListenerEvent;
        if (listener == null || path == null) {
            return;
        }
        mainHandler.post(() -> {
            listener.eventPlayInit(true);
            listener.eventError(ERROR_NO_PLAYER, true);
        });
    }

    public void onStop() {
        mainHandler.removeCallbacksAndMessages(null);
        path = null;
    }

    /** No player, so no track: callers get null. */
    public Media.VideoTrack getVideoTrack() {
        return null;
    }

    public MediaPlayer getMediaPlayer() {
        return null;
    }
}
