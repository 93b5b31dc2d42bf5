// Stand-in for com.vlc.lib.RecordEvent (snapshot helper of a libvlc video view library; not served).
package com.vlc.lib;

import org.videolan.libvlc.MediaPlayer;

public class RecordEvent {
    /** Without a running player there is no frame to save; returns whether a file was written. */
    public boolean takeSnapshot(MediaPlayer mediaPlayer, String path, int width, int height) {
        return false;
    }
}
