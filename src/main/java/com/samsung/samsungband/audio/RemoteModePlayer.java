/*
 * Represents a track that plays on the connected device: play and stop become commands sent
 * through a RemotePlayController bound to this item.
 */
package com.samsung.samsungband.audio;

public class RemoteModePlayer extends AudioItem{
    private RemotePlayController controller = new RemotePlayController(this);

    public RemoteModePlayer(String album, String artist, String title,
            String path, String albumUrl, int totalDuration, byte[] trackId) {
        super(album, artist, title, path, albumUrl, totalDuration, 2, trackId);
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
