/*
 * Uses the same remote delegation as RemoteModePlayer and differs only in the constant passed to
 * AudioItem. play sends the selected track id, stop sends a stop command, and seek returns false.
 */
package com.samsung.samsungband.audio;

public class RemoteSongPlayer extends AudioItem {
    private RemotePlayController controller = new RemotePlayController(this);

    public RemoteSongPlayer(String album, String artist, String title,
            String path, String albumUrl, int totalDuration, byte[] trackId) {
        super(album, artist, title, path, albumUrl, totalDuration, 1, trackId);
    }

    @Override
    public boolean seek(int iProgress, int iMaxProgress) {
        return false;
    }

    @Override
    public boolean play() {
        controller.playSelectedSong();
        return true;
    }

    @Override
    public boolean pause() {
        controller.pause();
        return true;
    }

    @Override
    public boolean stop() {
        controller.stop();
        return true;
    }
}
