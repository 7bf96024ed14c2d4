/*
 * A lazily created singleton that drives playback for whichever source InitApplication reports as
 * connected, keeping a separate current index and current item for each of five source names so
 * each source resumes where it left off. The navigation methods reload that source's list from
 * AudioListManager, move the index according to the repeat type, assign and prepare the item, and
 * call playCurrent, which requests audio focus before the item plays. Items report back through
 * AudioEventListener, and onPlayComplete uses the repeat type to pick what follows. Start, pause,
 * stop, progress and track events are relayed to registered PlaybackListeners, and audio focus
 * changes pause or resume playback only for the Mobile source.
 */
package com.samsung.samsungband.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.widget.SamsungbandWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Represents an audio player. Contains the actual list of songs in the playlist to be played.
 * Controls playback. Maintains state for the song's current status.
 */
public class AudioPlayManager implements AudioManager.OnAudioFocusChangeListener, AudioEventListener {
    private static final String TAG = AudioPlayManager.class.getSimpleName();

    /**
     * playStatus holds one of these three values and starts as STATUS_STOPPED.
     */
    public final int STATUS_PLAYING = 1;
    public final int STATUS_PAUSED = 2;
    public final int STATUS_STOPPED = 3;

    private static AudioPlayManager instance = null;
    /**
     * Holds PlaybackListener objects; registerListener refuses duplicates, and every notification
     * loop skips null entries.
     */
    private List listeners = new ArrayList();
    
    // PlayList controller
    private int mobileIndex = 0;
    /**
     * One index per source name, read through getPlayingIndex for the connected source; -1 means
     * setCurrentAudio could not find the item in that source's list.
     */
    private int usb1Index = 0;
    private int usb2Index = 0;
    private int usbIndex = 0;
    private int cdIndex = 0;
    
    private int playStatus = STATUS_STOPPED;
    
    /**
     * Created on the first random pick and reused after that.
     */
    private Random random = null;
    /**
     * Reassigned from AudioListManager by most methods for the source they work on, so it holds
     * whichever list was looked up last.
     */
    private List playlist = null;
    /**
     * Current item per source, kept in step with the index fields by assignAudioForSource.
     */
    private AudioItem mobileAudio = null;
    private AudioItem usb1Audio = null;
    private AudioItem usb2Audio = null;
    private AudioItem usbAudio = null;
    private AudioItem cdAudio = null; 
    
    /**
     * Captured once at construction and used for the repeat type and folder lists; other methods
     * call AudioListManager.getInstance() directly.
     */
    private AudioListManager dataManager = AudioListManager.getInstance();
    
    /**
     * Set when a focus loss pauses Mobile playback and cleared once a focus gain resumes it, so a
     * gain never starts playback the user had paused.
     */
    private boolean pausedByFocus = false;
    private AudioManager audioManager = null;
    private Context context;
    
    /**
     * Selects and prepares the connected source's first item without starting playback; an empty
     * or missing list leaves every current item null.
     */
    private AudioPlayManager(Context context) {
        this.context = context;
        if (dataManager != null) {
            String sourceType = InitApplication.getConnectedSource();
            playlist = dataManager.getAudiosByType(sourceType);
            
            if ((playlist != null) && (playlist.size() > 0)) {
                // All indices are 0 at this point, so for any of the five source names this picks
                // the first item in the list.
                assignAudioForSource((AudioItem)playlist.get(getPlayingIndex()), sourceType);
                if (getCurrentAudio() != null)
                    getCurrentAudio().prepare();
            }    
        }
       
        ConsoleLogger.info(TAG, "AudioPlayManager created");
    }

    /**
     * Synchronized so concurrent first calls cannot build two managers; it is always built with
     * the application context.
     */
    public static synchronized AudioPlayManager getInstance() {
        if (instance == null)
            instance = new AudioPlayManager(AppContext.getContext());

        return instance;
    }

    // update the param 'index' to list
    // source - remember index list before swap between Mobile/USB
    private void setIndexForSource(int index, String sourceType) {
        // An unrecognized source name matches no branch and changes no index.
        if (sourceType.equals("Mobile"))
            mobileIndex = index;
        else if (sourceType.equals("USB1"))
            usb1Index = index;
        else if (sourceType.equals("USB2"))
            usb2Index = index;
        else if (sourceType.equals("USB"))
            usbIndex = index;
        else if (sourceType.equals("CD"))
            cdIndex = index;
    }
    
    // set current source audio file
    // source - remember previous audio file before swap between Mobile/USB
    private void assignAudioForSource(AudioItem audio, String sourceType) {
        // A null source type changes nothing; an unrecognized name stores no item, but a non-null
        // item still gets this manager as its listener.
        if (sourceType != null) {
            ConsoleLogger.info(TAG, "setCurPlayAudio source type = " + sourceType);
            if (sourceType.equals("Mobile"))
                mobileAudio =  audio;
            else if (sourceType.equals("USB1"))
                usb1Audio =  audio;
            else if (sourceType.equals("USB2"))
                usb2Audio =  audio;
            else if (sourceType.equals("USB"))
                usbAudio =  audio;
            else if (sourceType.equals("CD"))
                cdAudio =  audio;
            
            // Routes the item's onTrackChanged and onPlayComplete callbacks to this manager.
            if (audio != null)
                audio.setListener(this);

        } 
    }
    
    /**
     * Picks a random index in the connected source's list and redraws once if it equals the
     * current index, so a repeat becomes less likely but can still happen; with a one-item list
     * the result is always 0. It sets only the index, and the caller assigns the item.
     */
    private synchronized void chooseRandomTrack() {
        String sourceType = InitApplication.getConnectedSource();
        playlist = AudioListManager.getInstance().getAudiosByType(sourceType);
        
        if (random == null)
            random = new Random();
        
        int newIndex = random.nextInt(playlist.size());
        if (getPlayingIndex() == newIndex)
            newIndex = random.nextInt(playlist.size());

        setIndexForSource(newIndex, sourceType);
    }
    
    /**
     * The AudioManager is fetched lazily and shared with requestFocus.
     */
    private void abandonFocus() {
        if (audioManager == null)
            audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        audioManager.abandonAudioFocus(this);
    }
    
    /**
     * Succeeds only when full music-stream focus is granted; without a context it fails, and
     * startPlayback then returns without playing.
     */
    private boolean requestFocus() {
        if (context != null) {
            if (audioManager == null) {
                audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            }
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                ConsoleLogger.info(TAG, "requestAudioFocusForMobile : "
                        + "result is not AUDIOFOCUS_REQUEST_GRANTED");
                return false;
            } else {
                return true;
            }
        } else {
            ConsoleLogger.info(TAG, "requestAudioFocusForMobile : "
                    + "result is not AUDIOFOCUS_REQUEST_GRANTED");
            return false;
        }
    }
  
//***************** PUBLIC METHODS *******************************************************    
    /**
     * Starts playback of the selected audio item.
     */
    public synchronized void playIndex(int index) {
        // selectIndex prepares the chosen item; an out-of-range index changes nothing there, and
        // the item that was already current is played instead.
        String sourceType = InitApplication.getConnectedSource();
        selectIndex(index, sourceType, true); 
        
        if (getCurrentAudio() != null) {
            ConsoleLogger.info(TAG, "==========playCurentPlayingIndex=======" +
                    "getCurPlayAudio().isSupported()==" + getCurrentAudio().isSupported());
            if (getCurrentAudio().isSupported()) {
                playCurrent(); 
            } else {
                InitApplication.showUnsupportedFormatToast();
                // playNext steps on from the index just set, so an unsupported choice is skipped
                // rather than retried.
                if (hasSupportedAudio()) {
                    playNext();
                }
            }  
        }
    }
    
    /**
     * Seeks to a particular playback position in the current audio item.
     */
    public synchronized void seekTo(int position, int duration) {

        // Reloads the list only to return early when it is empty; seeking is ignored unless the
        // status is STATUS_PLAYING.
        String sourceType = InitApplication.getConnectedSource();
        playlist = AudioListManager.getInstance().getAudiosByType(sourceType);

        if (playlist == null || playlist.isEmpty())
            return;

        if (STATUS_PLAYING == playStatus) {

            getCurrentAudio().seek(position, duration);
        }
    }

    /**
     * Sets the current index to that of the given index
     * and optionally prepares the audio item at that index.
     */
    public synchronized void selectIndex(int index, String targetSourceType, boolean prepare) {
        // The target source may differ from the connected one; its index and item are updated, but
        // getCurrentAudio still reads the connected source.
        playlist = AudioListManager.getInstance().getAudiosByType(targetSourceType);
        if (playlist != null && index >= 0 && index < playlist.size()) {
            setIndexForSource(index, targetSourceType);
            AudioItem audio = (AudioItem) playlist.get(index);
            assignAudioForSource(audio, targetSourceType);
            if (prepare) {
                if (audio != null)
                    audio.prepare();
            }
        }
    }
    
    public synchronized void registerListener(PlaybackListener listener) {
        ConsoleLogger.info(TAG, "==========registerAudioListener=======listener==" + listener);
        // Uses contains, and therefore equals, to skip a listener that is already registered.
        if (listeners != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Respond to the completion of the current audio item.
     */
    @Override
    public synchronized void onPlayComplete(AudioItem item) {
    	// Completions that arrive while not playing, such as after stop or pause, are ignored, and
    	// no broadcast is sent for them.
    	ConsoleLogger.info(TAG, "onPlayComplete:  mAllDatasManager.getRepeatType()=" + dataManager.getRepeatType() + ", mPlayingStatus = " + playStatus);
        if (playStatus != STATUS_PLAYING) {
            return;
        }

        String sourceType = InitApplication.getConnectedSource();
        playlist = AudioListManager.getInstance().getAudiosByType(sourceType);
        // Track repeat re-prepares the same item and plays it again without moving the index.
        if (dataManager.getRepeatType().equals("Track")) {
            getCurrentAudio().prepare();
            playCurrent();
        } else if (dataManager.getRepeatType().equals("Random")) {
            if (playlist != null && !playlist.isEmpty()) {
                chooseRandomTrack();
            	assignAudioForSource((AudioItem) playlist.get(getPlayingIndex()), sourceType);
                getCurrentAudio().prepare();
            }
            playCurrent();
        } else if (dataManager.getRepeatType().equals("All")) {
            // All repeat uses playNext, which wraps from the last index back to 0.
            playNext();
        } else {
            // Without repeat, playback stops at the end of the list; for example, with five items,
            // index 4 stops, while index 2 moves on to 3.
            if (playlist == null || playlist.isEmpty()) {
                if (playStatus == STATUS_PLAYING)
                    stop();
                return;
            }

            if (getPlayingIndex() == (playlist.size() - 1)) {
                if (playStatus == STATUS_PLAYING)
                    stop();
            } else {
                playNext();
            }
        }
        
        // Sent for every completion handled while playing, including the case that ends in stop.
        Intent intent = new Intent("com.intent.action.REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI");
        AppContext.getContext().sendBroadcast(intent);
    }
    
    /**
     * Sets the current audio item for the given source and looks up its index in that source's playlist.
     */
    public synchronized void setCurrentAudio(AudioItem item, String sourceType, boolean prepare) {
        ConsoleLogger.info(TAG, "setCurPlayAudio source type =" + sourceType);
        if (sourceType != null) {
            playlist = AudioListManager.getInstance().getAudiosByType(sourceType);
            assignAudioForSource(item, sourceType);
            
            if (item != null) {
                ConsoleLogger.info(TAG, "setCurPlayAudio:: audioPath() = " + item.getPath() + ", length = " + item.getPath().length());
                ConsoleLogger.info(TAG, "setCurPlayAudio:: audioName()==" + item.getName() + ", length = " + item.getName().length());
            } else {
                ConsoleLogger.info(TAG, "setCurPlayAudio audio == null");
            }
            if (item != null && playlist != null && !playlist.isEmpty()) {
                for (int i = 0; i < playlist.size(); i++) {
                    AudioItem queueAudio = (AudioItem)playlist.get(i);
                    String queuePath = queueAudio.getPath();
                    String queueName = queueAudio.getName();
                    ConsoleLogger.info(TAG, " setCurPlayAudio:: queueAudio path = " + queuePath + ", length = " + queuePath.length() + ", name = " + queueName + ", length = " + queueName.length());
                    // All three values must match; since getName and getPath never return null,
                    // the equals calls cannot fail on missing metadata.
                    if (AppTools.toHexString(item.getHeader()).equals(AppTools.toHexString(queueAudio.getHeader())) && queueName.equals(item.getName())  && queuePath.equals(item.getPath())) {
                        setIndexForSource(i, sourceType);
                        if (prepare)
                            getCurrentAudio().prepare();
                        return;
                    }
                }
            }
            // With the index at -1, a later playNext in plain mode moves to 0 (-1 + 1), and
            // playPrevious wraps to the last item.
            setIndexForSource(-1, sourceType);
            ConsoleLogger.warning(TAG, "Error >>>> setCurPlayAudio(), audio doesn't exist in QueueList, getPlayingIndex() = -1");
        }
    }
   
    /**
     * Stops playback of the current audio item.
     */
    public synchronized void stop() {
        // Focus is given up before the item stops, and the status becomes STATUS_STOPPED even when
        // there is no current item.
        ConsoleLogger.info(TAG, "=====stop=====");
        abandonFocus();
        
        if (getCurrentAudio() != null) { 
            ConsoleLogger.info(TAG, "stop()");
            getCurrentAudio().stop();
        }
        
        playStatus = STATUS_STOPPED;
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) != null)
                ((PlaybackListener)listeners.get(i)).onStopped(null);
        }
    }
    
    /**
     * Stores the value as given, with no check against the three status codes.
     */
    public synchronized void setPlayStatus(int status) {
        ConsoleLogger.info(TAG, "setPlayingStatus to " + status);
        playStatus = status;
    }

    /**
     * Removes the given listener.
     * @param listener the listener to be removed
     */
    public synchronized void unregisterListener(PlaybackListener listener) {
        ConsoleLogger.info(TAG, "==========unregisterAudioListener=======listener==" + listener);
        listeners.remove(listener);
    }

    /**
     * Respond to the selection of a new audio item.
     */
    @Override
    public synchronized void onTrackChanged(AudioItem item) {
        // Forwards only non-null items, and onPlayComplete does not use this path.
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) != null && item != null)
                ((PlaybackListener)listeners.get(i)).onTrackSelected(item);
        }
    }
    
    /**
     * Pauses playback of the current audio item.
     */
    public synchronized void pause() {
        ConsoleLogger.info(TAG, "=====pause=====");

        // With an empty list it returns before changing status, so a pause in that state leaves
        // STATUS_PLAYING in place.
        String sourceType = InitApplication.getConnectedSource();
        playlist = AudioListManager.getInstance().getAudiosByType(sourceType);
        if (playlist == null || playlist.isEmpty()) {
            return;
        } else {
            if (getCurrentAudio() != null) {
                getCurrentAudio().pause();
            }
            playStatus = STATUS_PAUSED;
            // The widget is refreshed after the status changes so it shows the paused state.
            SamsungbandWidget.updateWidget(context, getInstance());
            
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null)
                    ((PlaybackListener)listeners.get(i)).onPaused(getCurrentAudio());
            }
        }
    }

    /**
     * Starts playback of the previous audio item in the list.
     */
    public synchronized void playPrevious() {
        // Uses the same index rules as playNext but moves backward, and in Random mode both
        // directions make a random pick.
        String sourceType = InitApplication.getConnectedSource();
        playlist = AudioListManager.getInstance().getAudiosByType(sourceType);

        if (playlist == null || playlist.isEmpty()) return;

        if (dataManager.getRepeatType().equals("Random")) {
            chooseRandomTrack();
        }
        else if (dataManager.getRepeatType().equals("DIR")) {
            AudioItem currentAudio = getCurrentAudio();
            // DIR mode limits the walk to the folder that holds the current item, matched by name
            // against that item's parent path.
            List folderList = dataManager.getFoldersByType(sourceType);
            String dirName = currentAudio == null ? null : AppTools.getParentPath(currentAudio.getPath());
            // Without a current item or a parent path nothing is played and the index stays where
            // it was.
            if (dirName == null)
                return;

            List files = null;
            Iterator foldersIterator = folderList.iterator();
            while(foldersIterator.hasNext()) {
                AudioGroup s = (AudioGroup)foldersIterator.next();
                String name = s.getName();
                if (name != null && name.equals(dirName)) {
                    files = s.getAudios();
                    break;
                }
            }

            int newPlayingIndex = getPlayingIndex();
            // If no folder matches, the index is left unchanged and the same item is prepared and
            // played again below.
            if (files != null && playlist != null && playlist.size() > 0) {
                boolean done = false;
                while (!done) {
                    // Walks backward with wraparound until it reaches an item in the folder; for
                    // example, with four items and index 0 it tries 3, then 2 if 3 is outside the
                    // folder.
                    newPlayingIndex--;
                    if (newPlayingIndex < 0) {
                        newPlayingIndex = playlist.size() - 1;
                    }
                    if (files.contains((AudioItem)playlist.get(newPlayingIndex))) {
                        done = true;
                    }
                }
                setIndexForSource(newPlayingIndex, sourceType);
            } 

        } else {

            // For example, index 0 in a three-item list wraps to 2.
            int newPlayingIndex = getPlayingIndex();
            newPlayingIndex--;
            if (newPlayingIndex < 0) {
                newPlayingIndex = playlist.size() - 1;
            }
            setIndexForSource(newPlayingIndex, sourceType);
        }

        // The item is read at the index that the chosen branch just set.
        assignAudioForSource((AudioItem)playlist.get(getPlayingIndex()), sourceType);
        
        if (getCurrentAudio().isSupported()) {
            getCurrentAudio().prepare();
            playCurrent();     
        } else {
            InitApplication.showUnsupportedFormatToast();
            // hasSupportedAudio also reloads playlist, and in DIR mode the folder check limits the
            // recursion to items the walk can actually reach.
            if (hasSupportedAudio() && (!dataManager.getRepeatType().equals("DIR") || folderHasSupportedAudio(sourceType))) {
                // This keeps stepping back past unsupported items as long as at least one reachable
                // item is playable.
                playPrevious();
            }
        }   
    }

    /**
     * Starts playback of the next audio item in the list.
     */
    public synchronized void playNext() {
        // The mirror of playPrevious, moving forward and wrapping from the last index to 0.
        String sourceType = InitApplication.getConnectedSource();
        playlist = AudioListManager.getInstance().getAudiosByType(sourceType);

        if (playlist == null || playlist.isEmpty()) {
            return;
        }

        if (dataManager.getRepeatType().equals("Random")) {
            chooseRandomTrack();
        } else if (dataManager.getRepeatType().equals("DIR")) {
            AudioItem currentAudio = getCurrentAudio();
            List folderList = dataManager.getFoldersByType(sourceType);
            String dirName = currentAudio == null ? null : AppTools.getParentPath(currentAudio.getPath());
            if (dirName == null)
                return;
            List files = null;
            Iterator foldersIterator = folderList.iterator();
            while (foldersIterator.hasNext()) {
                AudioGroup s = (AudioGroup) foldersIterator.next();
                String name = s.getName();
                if (name != null && name.equals(dirName)) {
                    files = s.getAudios();
                    break;
                }
            }

            int newPlayingIndex = getPlayingIndex();
            if (files != null && playlist != null && playlist.size() > 0) {
                boolean done = false;

                while (!done) {
                    // For example, with five items and index 4, the walk wraps to 0 and keeps
                    // going until an item from the current folder turns up.
                    newPlayingIndex++;
                    if (newPlayingIndex >= playlist.size()) {
                        newPlayingIndex = 0;
                    }
                    if (files.contains((AudioItem) playlist.get(newPlayingIndex))) {
                        done = true;
                    }
                }
                setIndexForSource(newPlayingIndex, sourceType);
            }
        } else {
            int newPlayingIndex = getPlayingIndex();
            newPlayingIndex++;
            if (newPlayingIndex >= playlist.size()) {
                newPlayingIndex = 0;
            }
            setIndexForSource(newPlayingIndex, sourceType);
        }
        
        ConsoleLogger.info(TAG, "playNext mAllDatasManager.getRepeatType()==" + AudioListManager.getInstance().getRepeatType());
        ConsoleLogger.info(TAG, "playNext getPlayingIndex()==" + getPlayingIndex());

        // Each branch has set the index for the connected source, so this reads the newly chosen
        // item.
        AudioItem audio = (AudioItem)playlist.get(getPlayingIndex());
        assignAudioForSource(audio, sourceType);
        if (audio.isSupported()) {
            getCurrentAudio().prepare();
            playCurrent();     
        } else {
            InitApplication.showUnsupportedFormatToast();
            if (hasSupportedAudio() && (!dataManager.getRepeatType().equals("DIR") || folderHasSupportedAudio(sourceType))) {
                // This skips forward past unsupported items as long as one reachable playable item exists.
                playNext();
            }
        }
    }
    
    /**
     * Checks whether the playlist contains any supported audio items.
     */
    public boolean hasSupportedAudio() {
        // Reloads playlist as a side effect, and null entries are skipped.
        String sourceType = InitApplication.getConnectedSource();
        playlist = AudioListManager.getInstance().getAudiosByType(sourceType);
        
        if (playlist == null || playlist.isEmpty())
           return false;
        
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i) != null && ((AudioItem)playlist.get(i)).isSupported())
                return true;
        }
        return false;
    }

    /**
     * Uses the playlist already loaded by the caller and finds the folder the same way the DIR
     * walk does.
     */
    private boolean folderHasSupportedAudio(String sourceType) {
        AudioItem currentAudio = getCurrentAudio();
        List folderList = dataManager.getFoldersByType(sourceType);
        if (currentAudio == null || folderList == null || playlist == null)
            return false;
        String dirName = AppTools.getParentPath(currentAudio.getPath());
        List files = null;
        Iterator foldersIterator = folderList.iterator();
        while (foldersIterator.hasNext()) {
            AudioGroup s = (AudioGroup) foldersIterator.next();
            if (s.getName() != null && s.getName().equals(dirName)) {
                files = s.getAudios();
                break;
            }
        }
        if (files == null)
            return false;
        // Only the folder's items that are still in the playlist are reached by the DIR walk.
        for (int i = 0; i < playlist.size(); i++) {
            AudioItem a = (AudioItem) playlist.get(i);
            if (a != null && a.isSupported() && files.contains(a))
                return true;
        }
        return false;
    }
    
    /**
     * An unsupported item only shows the toast; status and listeners stay unchanged.
     */
    public synchronized void playCurrent() {
        if (getCurrentAudio() != null) {
            if (!getCurrentAudio().isSupported()) {
                InitApplication.showUnsupportedFormatToast();
            } else {
                startPlayback();
            }
        } else {
            ConsoleLogger.warning(TAG, "==========play======= Error: current audio is null.");
        }
    }
    
    public synchronized void startPlayback() {
        ConsoleLogger.info(TAG, "==========play=======start");
        // When focus is denied, nothing changes: no status update, no play and no listener calls.
        if (!requestFocus()) {
            ConsoleLogger.info(TAG, "==========play=======return");
            return;
        } else {
            ConsoleLogger.info(TAG, "==========play=======getCurPlayAudio()= " + getCurrentAudio() + ", getPlayingIndex() = " + getPlayingIndex());
            if (getCurrentAudio() != null) {
                // The status becomes STATUS_PLAYING before play runs, and listeners are told
                // playback started even if play returns false; only the widget refresh depends on
                // that result.
                playStatus = STATUS_PLAYING;
                // Rebinds the listener in case the item was assigned through a path that never set
                // it.
                getCurrentAudio().setListener(this);
                
                ConsoleLogger.info(TAG, "==========play========= audioType = " + getCurrentAudio().getType() +
                			"audioName = " + getCurrentAudio().getName());
                if (getCurrentAudio().play())
                	SamsungbandWidget.updateWidget(context,instance);
                
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        ((PlaybackListener)listeners.get(i)).onPlayStarted(getCurrentAudio());
                    }    
                }
            }
        }
    }

    public synchronized void fastForward() {
        if (getCurrentAudio() == null) {
            ConsoleLogger.warning(TAG, "Error >>>> fastFoward(), getCurPlayAudio() is null.");
        } else {
            // Reads the position last stored on the item, not one queried from the player.
            int currentPos = getCurrentAudio().getPosition();
            // jump forward 10 seconds
            int dirPos = currentPos + 10000;
            ConsoleLogger.info(TAG, "fastFoward, currentPos=" + currentPos 
                    + ", dirPos=" + dirPos 
                    + ", duration=" + getCurrentAudio().getDuration());
            // Clamps to the duration; for example, position 55000 with duration 60000 gives 65000,
            // so the seek goes to 60000.
            if (dirPos <= getCurrentAudio().getDuration()) {
                getCurrentAudio().seek(dirPos, getCurrentAudio().getDuration());
            } else {
                getCurrentAudio().seek(getCurrentAudio().getDuration(), getCurrentAudio().getDuration());
            }
        }
    }

    public synchronized void rewind2() {
        if (getCurrentAudio() == null) {
            ConsoleLogger.warning(TAG, "Error >>>> rewind(), getCurPlayAudio() is null.");
        } else {
            int currentPos = getCurrentAudio().getPosition();
            // jump back 10 seconds
            int dirPos = currentPos - 10000;
            ConsoleLogger.info(TAG, "rewind, currentPos=" + currentPos
                    + ", dirPos=" + dirPos + ", duration="
                    + getCurrentAudio().getDuration());
            // Clamps at zero; for example, position 4000 gives -6000, so the seek goes to 0.
            if (dirPos >= 0) {
                getCurrentAudio().seek(dirPos, getCurrentAudio().getDuration());
            } else {
                getCurrentAudio().seek(0, getCurrentAudio().getDuration());
            }
        }
    }
    
//*****************GETTER METHODS ********************************************************************************
    /**
     * Retrieves the PlayingIndex set for the current audio source.
     */
    public synchronized int getPlayingIndex() {
        // Returns -1 for a source name outside the five recognized ones.
        String sourceType = InitApplication.getConnectedSource();
        
        if (sourceType.equals("Mobile"))
            return mobileIndex;
        else if (sourceType.equals("USB1"))
            return usb1Index;
        else if (sourceType.equals("USB2"))
            return usb2Index;
        else if (sourceType.equals("USB"))
            return usbIndex;
        else if (sourceType.equals("CD"))
            return cdIndex;
        
        return -1;
    }

    /**
     * Retrieves the current playback state.
     */
    public synchronized int getPlayStatus() {
        // Logs on every call, including the calls made by onAudioFocusChange.
        ConsoleLogger.info(TAG, "Play status is " + playStatus);
        return playStatus;
    }

    /**
     * Retrieves the current audio item.
     */
    public synchronized AudioItem getCurrentAudio() {
        // Returns null for an unrecognized source, and the callers that check for null then do
        // nothing.
        String sourceType = InitApplication.getConnectedSource();
        
        if (sourceType.equals("Mobile"))
            return mobileAudio;
        else if (sourceType.equals("USB1"))
            return usb1Audio;
        else if (sourceType.equals("USB2"))
            return usb2Audio;
        else if (sourceType.equals("USB"))
            return usbAudio;
        else if (sourceType.equals("CD"))
            return cdAudio;
        
        return null;
    }

    /**
     * Returns the length of the playlist.
     */
    public synchronized int getPlaylistSize() {
        // Also reloads playlist for the connected source; a null list and an empty one both give
        // 0.
        String sourceType = InitApplication.getConnectedSource();
        playlist = AudioListManager.getInstance().getAudiosByType(sourceType);
        if (playlist != null && !playlist.isEmpty()){
            return playlist.size();
        } else {
            return 0;
        }
        
    }

    /**
     * Notifies listeners of the progress of the current audio item.
     */
    public synchronized void notifyProgress() {

        // Position and duration are read again for each listener, from the values stored on the
        // item.
        if (getCurrentAudio() == null) {
            return;
        }

        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) != null) {
               int position = getCurrentAudio().getPosition();
            	int duration = getCurrentAudio().getDuration();
            	
                ((PlaybackListener)listeners.get(i)).onProgress(position, duration);

            }    
        }
    }

    
    /**
     * Responds to a change in audio focus.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        ConsoleLogger.info(TAG ,
                "onAudioFocusChange focusChange: " + focusChange
                        + ", mIsPausebyAudioFocus = " + pausedByFocus 
                        + ", source = " + InitApplication.getConnectedSource());
        // Both kinds of transient loss, including the one that allows ducking, are handled like a
        // full loss, and only while playing from Mobile.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resumes only playback that a focus loss paused, and only while Mobile is still
                // the connected source.
                if (pausedByFocus 
                        && InitApplication.getConnectedSource().equals("Mobile")) {
                    playCurrent(); 
                    pausedByFocus = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (getPlayStatus() == STATUS_PLAYING
                        && InitApplication.getConnectedSource().equals("Mobile")) {
                    // pause sets STATUS_PAUSED, so completions that arrive while focus is lost are
                    // ignored by onPlayComplete.
                    pause();
                    pausedByFocus = true;
                }
                break;
        }
    }
}
