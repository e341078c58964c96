/*
 * One callback per relayed player broadcast: metachanged, refresh and playlistchanged.
 */
package com.talsatra.playertube.listeners;

/**
 * Hears the player service's events that MainActivity relays.
 */
public interface PlaybackListener {
    void onMetaChanged();

    void onRefresh();

    void onPlaylistChanged();
}
