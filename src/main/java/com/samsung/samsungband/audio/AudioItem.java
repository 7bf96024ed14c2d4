/*
 * Holds one track's metadata and its stored playback position and duration, and declares the play,
 * pause, stop and seek operations that each subclass carries out. The static create method turns a
 * numeric type code into the matching subclass. The manager sets itself as the item's listener so
 * the item can report track changes and completion back to it. Equality and hashing use only path,
 * type and name, so two separately built items for the same file compare equal, and list contains
 * checks in the manager depend on that.
 */
package com.samsung.samsungband.audio;

import android.net.Uri;

public abstract class AudioItem {
    private String name;
    private String path;
    private int trackId;
    /**
     * Numeric code chosen by create; it is also one of the three fields that equals and hashCode
     * compare.
     */
    private int type; 
    private String category;
    private String label;
    private int position = 0;
    private int duration = 0;
    
    //refresh the flag when find a un-support audio item
    private boolean supported = true;
    
    /**
     * Always four bytes long; the manager compares it as a hex string when it looks for an item in
     * a playlist.
     */
    private byte[] header = new byte[4];
    // optional
    private boolean selected;
    private boolean flagged;
    private Uri uri;
    
    /**
     * Package-private; the manager sets itself here through setListener so the item's callbacks
     * reach it.
     */
    AudioEventListener listener;
    
    public AudioItem(String name, String path, String albumName, String artistName, String thumbnailUrl, int trackId, int type, byte[] header) {
        this.name = name; 
        this.path = path;
        this.trackId = trackId;
        this.type = type;
        // The artist name is kept as category and the album name as label; thumbnailUrl is
        // accepted but not stored.
        this.category = artistName;
        this.label = albumName;
        
        // Copying byte by byte keeps the item independent of the caller's array; a null header or
        // one of any other length leaves the default array in place.
        if (header != null && header.length == 4) {
            this.header[0] = header[0];
            this.header[1] = header[1];
            this.header[2] = header[2];
            this.header[3] = header[3];
        }
    }
    
    /**
     * This constructor leaves header at its default and sets duration from length, which
     * fastForward in the manager uses as its upper bound.
     */
    public AudioItem(String name, String path, String albumName, String artistName, String thumbnailUrl, Uri uri, int length, int trackId, int type) {
        this.name = name; 
        this.path = path;
        this.trackId = trackId;
        this.type = type;
        this.category = artistName;
        this.label = albumName;
        this.uri = uri;
        this.duration = length;
    }
    
    /**
     * Returns its argument after storing it.
     */
    public Uri setUri(Uri uri) {
        this.uri = uri;
        return uri;
    }
    
    public int getTrackId() {
        return trackId;
    } 
   
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    //	current playback position, used for seeking
	public boolean setPosition(int position)
    {
    	this.position = position;
		return true;
    }
    public int getPosition()
    {
    	return position;
    }
    
    //	total duration, used for seeking
    public boolean setDuration(int duration)
    {
    	this.duration = duration;
		return true;
    }
    public int getDuration()
    {
    	return duration;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
    
    public void setSupported(boolean supported) {
        this.supported = supported;
    }
    
    public void setListener(AudioEventListener listener) {
        this.listener = listener;
    }
    
    public String getName() {
        // A null name reads as an empty string, so callers such as the manager's playlist lookup
        // can call length and equals without null checks.
        return name == null ? "" : name;
    } 
    
    public String getPath() {
        return path == null ? "" : path;
    }
    
    /**
     * Returns the internal array itself, so a caller that writes to it changes this item's header.
     */
    public byte[] getHeader() {
        return header;
    }
    
    public String getCategory() {
        return category == null ? "" : category;
    }
    
    public Uri getUri() {
        return uri;
    }
    
    public int getType() {
        return type;
    } 
    
    public boolean isSelected() {
        return selected;
    }
    
    
    public void toggleSelected() {
        selected = !selected;
    }
    
    public boolean isFlagged() {
        return flagged;
    }
    
    public void toggleFlagged() {
        flagged = !flagged;
    }
    
    public boolean isSupported() {
        return supported;
    }
    
    public abstract boolean pause();
    
    public abstract boolean play();
    
    public abstract boolean stop();
    
	public abstract boolean seek(int ms, int duration);
    
    /**
     * Does nothing and reports success by default; the manager calls it on a newly selected item
     * before playing it.
     */
    public boolean prepare() {
        return true;
    }
    
    /**
     * Two items are equal when path, type and name all match, with null matching null; trackId,
     * header and metadata are ignored, and items of different subclasses never compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        AudioItem other = (AudioItem) object;
        if (path == null) {
            if (other.path != null) {
                return false;
            }
        } else if (!path.equals(other.path)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }
    
    /**
     * Mixes the same three fields as equals, so equal items hash alike; for example, a null path,
     * type 0 and a null name give ((31 + 0) * 31 + 0) * 31 + 0 = 29791.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + type;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }
    
    public static AudioItem create(String name, String path, String albumName, String artistName, String thumbnailUrl, Uri uri, int length, int trackId, int type, byte[] header) {
           
        // Type codes 0 to 4 are recognized, USB (3) as USB1. Type 0 ignores uri and length, and type 4
        // ignores header. Any other code gives an UnknownAudio that keeps only the name.
        switch (type) {
            case 0:
                return new LocalAudio(name, path, albumName, artistName, thumbnailUrl, trackId, header);
            case 1:
            case 3:
                // Codes 1, 2 and 3 also drop uri and length but keep the header.
                return new RemoteSongPlayer(name, path, albumName, artistName, thumbnailUrl, trackId, header);
            case 2:
                return new RemoteModePlayer(name, path, albumName, artistName, thumbnailUrl, trackId, header);
            case 4:
                return new LocalAudioPlayer(name, path, albumName, artistName, thumbnailUrl, uri, length, trackId);
            default:
                break;
        }
        return new UnknownAudio(name);
    }
}
