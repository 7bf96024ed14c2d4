/*
 * Callbacks for when the playlist is emptied or its contents change.
 */
package com.samsung.samsungband.controller.mylist;

public interface PlaylistChangeListener {


    void onPlaylistCleared();
    void onPlaylistUpdated();
}
