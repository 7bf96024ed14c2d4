package com.samsung.samsungband.audio;

/**
 * This class represents an unknown audio item.
 *
 */
public class UnknownAudio extends AudioItem {

    public UnknownAudio(String name) {
        // The path stays null, so getPath returns "". Both trackId and type are -1.
        super(name, null, null, null, null, -1, -1, null);
    }
    
    /**
     * @return -- false
     */
    @Override
	public boolean seek(int ms, int duration)
    {
		return false;
    }
    
    /**
     * @return -- false
     */
    @Override
    public boolean play() {
        // None of these operations does anything. Each reports failure.
        return false;
    }
    
    /**
     * @return -- false 
     */
    @Override
    public boolean pause() {
        return false;
    }
      
    /**
     * @return -- false 
     */
    @Override
    public boolean stop() {
        return false;
    }
}
