/*
 * Turns play and stop requests for one AudioItem into commands sent through SendCommandManager.
 * For play, it encodes the item's track id as two bytes.
 */
package com.samsung.samsungband.audio;

import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

public class RemotePlayController {
    
    private AudioItem player;
    
    public RemotePlayController(AudioItem player) {
        this.player = player;
    }
    
    public void pause() {
    }

    public void playSelectedSong() {

        int trackId = player.getTrackId();
        // Only the low 16 bits are sent, least significant byte first; for example, track id
        // 0x1234 becomes {0x34, 0x12}.
        byte trackIdLSB = (byte) (trackId & 0xFF);
        byte trackIdMSB = (byte) ((trackId >> 8) & 0xFF);
        byte[] data = new byte[]{trackIdLSB, trackIdMSB};
        
        SendCommandManager.send(CommandType.PLAY_SELECTED_SONG, new Object[]{data});
    }

    public void stop() {
        SendCommandManager.send(CommandType.STOP);
    }
}
