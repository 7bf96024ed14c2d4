package com.samsung.samsungband.audio;

/**
 * Audio item whose playback is driven by a RemotePlayController.
 */
public class LocalAudio extends AudioItem {
    /**
     * The controller receives this item during field initialization, before the constructor body
     * runs.
     */
    private RemotePlayController controller = new RemotePlayController(this);
    
    public LocalAudio(String name, String path, String albumName, String artistName, String thumbnailUrl, int id, byte[] header) {
        super(name, path, albumName, artistName, thumbnailUrl, id, 0, header);
    }
    
    /**
     * Seeking is not supported.
     */
    @Override
	public boolean seek(int ms, int duration)
    {
		// Always false. fastForward, rewind and seekTo therefore have no effect on this item.
		return false;
    }
    
    /**
     * Start playing the selected song. 
     */
    @Override
    public boolean play() {
        controller.playSelectedSong();
        return true;
    }
    
    /**
     * Pause the playing song. 
     */
    @Override
    public boolean pause() {
        controller.pause();
        return true;
    }
    
    /**
     * Stop playing the song.
     */
    @Override
    public boolean stop() {
        controller.stop();
        return true;
    }
}
