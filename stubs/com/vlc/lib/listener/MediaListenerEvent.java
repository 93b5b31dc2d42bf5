// Stand-in for com.vlc.lib.listener.MediaListenerEvent (the VlcVideoView library's player events; not served).
package com.vlc.lib.listener;

public interface MediaListenerEvent {
    void eventBuffing(int event, float buffing);

    void eventStop(boolean isPlayError);

    void eventError(int event, boolean show);

    void eventPlay(boolean isPlaying);

    void eventPlayInit(boolean openClose);
}
