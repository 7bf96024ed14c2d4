/*
 * Keeps audio items in the order they are added under one name, with a key computed from that name
 * by AppTools.getFileName when the group is built.
 */
package com.samsung.samsungband.audio;

import com.samsung.samsungband.artwork.AppTools;

import java.util.ArrayList;
import java.util.List;

public class AudioGroup {
    String name;
    List audios = new ArrayList();
    String key;

    public AudioGroup(String name) {
        this.name = name;
        this.key = AppTools.getFileName(name);
    }

    public List<AudioItem> getAudios() {
        // Returns the group's own list rather than a copy, so whatever a caller adds or removes
        // here changes the group.
        return audios;
    }

    public void addAudio(AudioItem audio) {
        audios.add(audio);
    }

    public String getName() {
        return this.name;
    }

    public String getKey() {
        return this.key;
    }
}
