/*
 * Holds one process-wide set of song lists for each of the source keys "Mobile", "USB1", "USB2",
 * "USB" and "CD": a main audio list, a playing list, a request list and two families of AudioGroup
 * folders. All of these lists are created once and only ever cleared, never replaced. Each
 * getXxxByType method maps a source string to its list, and the add, clear, compare and copy
 * helpers work on those shared references under this object's monitor. Folder grouping goes
 * through addAudioToFolder, keyed by each item's parent path. The manager also keeps repeat, tray,
 * CD and no-file settings, sends control commands to the remote side, and passes a semaphore
 * between startRequest and stopRequest around a background mobile loader thread.
 */
package com.samsung.samsungband.audio;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.artwork.Semaphore;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AudioListManager {

    static final String TAG = AudioListManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and kept for the life of the process once set.
     */
    private static AudioListManager instance;

    /**
     * Main per-source list returned by getAudiosByType; addPlayingAudio and clearPlayingAudioList
     * also work on this family, not on the *PlayingAudios lists.
     */
    private List mobileAudios = new ArrayList();

    private List usb1Audios = new ArrayList();

    private List usb2Audios = new ArrayList();

    private List usbAudios = new ArrayList();
    
    private List cdAudios = new ArrayList();

    // / the audio list for the playing event
    private List mobilePlayingAudios = new ArrayList();

    private List usb1PlayingAudios = new ArrayList();

    private List usb2PlayingAudios = new ArrayList();

    private List usbPlayingAudios = new ArrayList();
    
    private List cdPlayingAudios = new ArrayList();
    
    /**
     * Folder groups returned by getFoldersByType, filled through addFolderAudio and
     * copyFolderAudios, with each group keyed by parent path.
     */
    private List mobileFolders = new ArrayList();
    
    private List usb1Folders = new ArrayList();
    
    private List usb2Folders = new ArrayList();
        
    private List usbFolders = new ArrayList();
    
    private List cdFolders = new ArrayList();

    // / the song list for the requesting event
    private List mobileRequestAudios = new ArrayList();

    private List usb1RequestAudios = new ArrayList();

    private List usb2RequestAudios = new ArrayList();

    private List usbRequestAudios = new ArrayList();
    
    private List cdRequestAudios = new ArrayList();
    
    /**
     * Second family of folder groups, returned by getAudioDirsByType and filled by
     * addAudioDirAudio with the same parent-path grouping.
     */
    private List mobileAudioDirs = new ArrayList();
    
    private List usb1AudioDirs = new ArrayList();
    
    private List usb2AudioDirs = new ArrayList();
        
    private List usbAudioDirs = new ArrayList();
    
    private List cdAudioDirs = new ArrayList();

    /**
     * List all ListAdapters
     */
    private List allListAdapters = new ArrayList();

    /**
     * Mirrors the last value sent with PLAY_SELECTED_SONG_SWITCH.
     */
    private boolean playSelectedSongSwitch = false;

    /**
     * Numeric repeat mode; setRepeatType keeps repeatTypeName in step with it for the values 0 to
     * 4.
     */
    private int repeatType = 0;

    /**
     * -1 means no tip has been set; getNoFileTip returns an empty string for it.
     */
    private int noFileType = -1;

    private int currentIndex = 0;

    private boolean isCDDA = false;

    /**
     * Handle of the last mobile loader thread; a new one is started only when this is null or the
     * old thread has finished.
     */
    private Thread loadThread = null;

    /**
     * Handle of the last updater thread, checked the same way as loadThread before a new one is
     * started.
     */
    private Thread updateThread = null;

    private String repeatTypeName = "Off";

    // /Object lock used to global.
    private Object lock = new Object();

    boolean haveRequestSongFromMobile = false;

    /**
     * Passed between startRequest, which releases it, and stopRequest, which acquires it.
     */
    Semaphore semaphore = new Semaphore();

    /**
     * Set to true by startRequest and reset to false only when startMobileSonglist launches a new
     * loader thread; a second startRequest while it is true releases the semaphore again.
     */
    boolean requestInProgress = false;
    
    private boolean trayOpen = false;
    
    /**
     * Entries of R.array.korea_index, loaded on first use; the list stays null while AppContext
     * has no context, so later calls retry the load.
     */
    private ArrayList koreaIndexList = null;

    /**
     * The same Runnable instance is given to every loader thread, so any state it keeps carries
     * over between runs.
     */
    private Runnable loadRunnable = new MobileSongLoader(this);

    private Runnable updateRunnable = new MobileListUpdater(this);
    

    /**
     * Last index stored per source by setSourceIndex; getSourceIndex returns 0 for keys outside
     * the five known ones.
     */
    private int mobileSourceIndex = 0;
    private int usb1SourceIndex = 0;
    private int usb2SourceIndex = 0;
    private int usbSourceIndex = 0;
    private int cdSourceIndex = 0;

    /**
     * Loads the Korean index strings at creation; if no application context exists yet,
     * getIndexByChar tries the load again on each call.
     */
    private AudioListManager(Context context) {
        initKoreaIndex();
        ConsoleLogger.info(TAG, "AllDatasManager created");

    }

    /**
     * Synchronized on the class, so concurrent first calls cannot create two managers.
     */
    public static synchronized AudioListManager getInstance() {
        if (instance == null) {
            instance = new AudioListManager(AppContext.getContext());

        }
        return instance;
    }

    /**
     * Marks as unsupported every item in the list whose getPosition equals iIndex. The loop does
     * not stop at the first hit, so items with duplicate positions are all marked. Null or empty
     * lists are ignored.
     */
    private void setEnableView2(int iIndex, List listAudios) {
        ConsoleLogger.info(TAG, "setEnableView iIndex==" + iIndex);

        if (listAudios == null || listAudios.isEmpty()) {
            return;
        }

        for (int i = 0; i < listAudios.size(); i++) {
            ConsoleLogger.info(TAG, "setEnableView getName()==" + ((AudioItem) listAudios.get(i)).getName() + " getIndex()"
                                    + ((AudioItem) listAudios.get(i)).getPosition());
            if (iIndex == ((AudioItem) listAudios.get(i)).getPosition()) {
                ConsoleLogger.info(TAG, "setEnableView listAudios.get(i).setEnableView(false);==" + ((AudioItem) listAudios.get(i)).getPosition());
                ((AudioItem) listAudios.get(i)).setSupported(false);
            }
        }

    }
    

	/**
	 * Puts audio into the group whose name equals its parent path, scanning in list order and
	 * using the first match; if no group matches, a new one is appended at the end. Example: two
	 * items with the same parent path land in one group, and a third item with another parent path
	 * starts a second group, so group order follows first appearance. Nothing is grouped when the
	 * parent path or the folder list is null.
	 */
	void addAudioToFolder(AudioItem audio, List folders) {
        String folderName = AppTools.getParentPath(audio.getPath());
        if (folderName == null || folders == null) {
        	return;
        }
        // Traverse the folders to locate the folder (audioDir) and add audio to it.
		boolean added = false;
		for (Iterator iterator = folders.iterator(); iterator.hasNext();) {
			AudioGroup audioGroup = (AudioGroup) iterator.next();
			String shortName = audioGroup.getName();
			if (shortName != null && shortName.equals(folderName)) {
				audioGroup.addAudio(audio);
				added = true;
				break;
			}
		}
		
		// No valid folder (audioDir) can be found, create a new one.
		if (!added) {
			AudioGroup audioGroup = new AudioGroup(folderName);
			audioGroup.addAudio(audio);
			folders.add(audioGroup);
		}
    }
    
    /**
     * Loads only once; after koreaIndexList is set, later calls do nothing.
     */
    private void initKoreaIndex() {
		if (null == koreaIndexList) {
			if (AppContext.getContext() != null) {
				koreaIndexList = new ArrayList();
				koreaIndexList.addAll(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.korea_index)));
			}
		}
	}

    /**
     * Returns the index to jump to for an index letter, or the list size when nothing matches, and
     * 0 for a null or empty list. For '#' it stops at the first name whose first byte in the
     * default charset is not an ASCII letter; under a Korean locale that byte must also not match
     * a Korean index entry. Example in a non-Korean locale: the names "abc", "Zed", "9x" give 2.
     * For any other character it stops at the first name that AppTools.matchKeyword accepts
     * against the upper- or lower-case form.
     */
    public synchronized int getIndexByChar(char cStr, List listAudios) {
        int index = 0;
        initKoreaIndex();
        
        if (null == listAudios || 0 >= listAudios.size())
        {
        	return index;
        }
        
        int count = listAudios.size();
        
        if ('#' == cStr) {
            for (; index < count; index++) {
                String strOneOf = ((AudioItem)listAudios.get(index)).getName();
        		if (Locale.getDefault().getLanguage().equals("ko"))
                {
        			// Only the first byte is tested, so a name whose first character needs several
        			// bytes is judged by its lead byte cast to char.
        			if (!isAlphabetChar((char) strOneOf.getBytes()[0])) {
        				if ( !hasKoreaIndexChar((char) strOneOf.getBytes()[0]) ) {
        				break;
        				}
        			}
                }
        		else
        		{
        			if (!isAlphabetChar((char) strOneOf.getBytes()[0])) {
        				break;
        			}
        		}
            }
            
        } else {
            for (; index < count; index++) {
                String strOneOf = ((AudioItem)listAudios.get(index)).getName();
                String strCapital = String.valueOf(cStr).toUpperCase();
                String strLowercase = String.valueOf(cStr).toLowerCase();
                
                if (AppTools.matchKeyword(strOneOf, strCapital)
                        || AppTools.matchKeyword(strOneOf, strLowercase)) {
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Marks the item at position iIndex as unsupported in every list of the connected source: the
     * request list, the playing list, and each group of both folder families. Each getter call
     * returns the same list reference, so the repeated calls all see one list.
     */
    public synchronized void setEnableByIndex(int iIndex) {

        ConsoleLogger.info(TAG, "setEnbleViewByIndex iIndex==" + iIndex);
        // have request songs , call function. setEnbleView
        String source = InitApplication.getConnectedSource();
        setEnableView2(iIndex, getRequestAudiosByType(source));
        setEnableView2(iIndex, getPlayingAudiosByType(source));
        getAudioDirsByType(source);
        if (getAudioDirsByType(source) != null && getAudioDirsByType(source).size() > 0) {
            for (int i = 0; i < getAudioDirsByType(source).size(); i++) {
                setEnableView2(iIndex, ((AudioGroup) getAudioDirsByType(source).get(i)).getAudios());

            }

        }
        getFoldersByType(source);
        if (getFoldersByType(source) != null && getFoldersByType(source).size() > 0) {
            for (int i = 0; i < getFoldersByType(source).size(); i++) {
                setEnableView2(iIndex, ((AudioGroup) getFoldersByType(source).get(i)).getAudios());

            }

        }
    }

    /**
     * Null is ignored; an adapter registered twice is also notified twice per
     * notifyDataSetChangedForAllList.
     */
    public synchronized void registerAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            allListAdapters.add(adapter);
        }
    }

    
    /**
     * Appends without checking for duplicates; a null list is ignored.
     */
    public synchronized void addAudio(AudioItem audio, List listAudios) {
        if (listAudios != null) {
            listAudios.add(audio);
        }
    }

    /**
     * Empties the source's main list, the one from getAudiosByType; a null or unknown source does
     * nothing.
     */
    public synchronized void clearPlayingAudioList(String sourceType) {
        ConsoleLogger.info(TAG, "ClearPlayingAudioList, sourceType = " + sourceType);
        if (sourceType == null) {
            return;
        }

        List audios = getAudiosByType(sourceType);
        if (audios == null) {
            return;
        }

        audios.clear();
    }
    
    /**
     * Keys other than the five known sources are ignored.
     */
    public synchronized void setSourceIndex(String source, int index)
    {
        if (source.equals("Mobile"))
        {
        	mobileSourceIndex = index;
        } else if (source.equals("USB1"))
        {
        	usb1SourceIndex = index;
        } else if (source.equals("USB2"))
        {
        	usb2SourceIndex = index;
        } else if (source.equals("USB"))
        {
        	usbSourceIndex = index;
        } else if (source.equals("CD"))
        {
        	cdSourceIndex = index;
        }
    }
    

    /**
     * Appends to the source's main list only while it holds fewer than 200 items, so the list tops
     * out at 200 and later items are dropped without notice. For the connected source it then
     * adjusts the player: if the player reports playing index -1, its current audio is set again,
     * and if there is still no current audio, this item becomes it.
     */
    public synchronized void addPlayingAudio(String source, AudioItem audio) {
        List listAudios = this.getAudiosByType(source);
        if (listAudios != null && 200 > listAudios.size()) {
            listAudios.add(audio);
        }
        if (source.equals(InitApplication.getConnectedSource())) {
            if (-1 == AudioPlayManager.getInstance().getPlayingIndex()) {
                AudioPlayManager.getInstance().setCurrentAudio(AudioPlayManager.getInstance().getCurrentAudio(), source, true);
            }
            if (AudioPlayManager.getInstance().getCurrentAudio() == null) {
                AudioPlayManager.getInstance().setCurrentAudio(audio, source, true);
            }

        }
    }

    /**
     * Stores the flag and broadcasts the source-change intent on every call, even when the value
     * is unchanged.
     */
    public synchronized void setCDDA(boolean value) {
        ConsoleLogger.info(TAG, "SetIsCDDA  IsCDDA==" + value);

        this.isCDDA = value;

        Intent i = new Intent("com.intent.action.NOTIFY_SOURCR_CHANGE");
        AppContext.getContext().sendBroadcast(i);

    }

    /**
     * Only ASCII letters count; accented and other letters return false.
     */
    public boolean isAlphabetChar(char ch) {
        return ('A' <= ch && 'Z' >= ch) || ('a' <= ch && 'z' >= ch);
    }
    
    /**
     * Scans the whole list and ORs the match results, so the result tells whether any entry
     * matches. Mobile items match on path and name; items from other sources must also have equal
     * header bytes (compared by Arrays.equals) and an equal position. A null item or list gives
     * false.
     */
    public synchronized boolean isContainInAudioList(AudioItem item, List listAudios, String sourceType) {
    	boolean bContain = false;
    	if (item == null || listAudios == null) {
    		return bContain;
    	}

	    if ( sourceType.equals("Mobile") ) {
	    	// For mobile, the path and name are used for identification
			if (listAudios != null && !listAudios.isEmpty()) {
				bContain = false;
				for (int i = 0; i < listAudios.size(); i++) {
					bContain |= ((item.getPath().equals(((AudioItem) listAudios.get(i)).getPath())) && (item.getName().equals(((AudioItem) listAudios.get(i)).getName())) ? true : false);
				}
			}
	    } else {
	    	// For CD/USB, the path, name, header, and position are used for identification.
	        if (listAudios != null && !listAudios.isEmpty()) {
	            bContain = false;
	            for (int i = 0; i < listAudios.size(); i++) {
	                bContain |= ((item.getPath().equals(((AudioItem) listAudios.get(i)).getPath())) && (item.getName().equals(((AudioItem) listAudios.get(i)).getName()))

	                        && Arrays.equals(item.getHeader(), ((AudioItem) listAudios.get(i)).getHeader()) && (item.getPosition() == ((AudioItem) listAudios.get(i)).getPosition()) ? true : false);
	            }
	        }
	    }
	    
	    ConsoleLogger.info(TAG, "isContainInAudiolist, bContain = " + bContain);
	    return bContain;
	}
	

    /**
     * Compares two lists position by position on path and name, so the same items in a different
     * order do not count as the same. Null lists or different sizes give false; two empty lists
     * give true.
     */
    public synchronized boolean isSameAudioList(List listAudios, List listAudios2) {

        boolean bsame = false;
        if (listAudios == null || listAudios2 == null || listAudios2.size() != listAudios.size()) {
            return bsame;
        }

        if (listAudios == null || listAudios.isEmpty()) {
            bsame = true;
            return bsame;
        }

        for (int i = 0; i < listAudios.size(); i++) {
            if (((AudioItem) listAudios.get(i)).getPath().equals(((AudioItem) listAudios2.get(i)).getPath()) && ((AudioItem) listAudios.get(i)).getName().equals(((AudioItem) listAudios2.get(i)).getName())) {

            } else {
                bsame = false;
                return bsame;
            }

        }
        bsame = true;
        return bsame;

    }

    /**
     * The returned object is separate from this manager's own monitor, which the synchronized
     * methods use; holding one does not hold the other.
     */
    public synchronized Object getLock() {
        return this.lock;
    }

    /**
     * A null or unknown source gives null, so callers must check the result before use.
     */
    public synchronized List<AudioItem> getAudiosByType(String source) {
        if (source != null) {
            if (source.equals("Mobile")) {
                return mobileAudios;
            } else if (source.equals("USB1")) {
                return usb1Audios;
            } else if (source.equals("USB2")) {
                return usb2Audios;
            } else if (source.equals("USB")) {
                return usbAudios;
            } else if (source.equals("CD")) {
                return cdAudios;
            }
        }
        return null;
    }

    /**
     * The values 0 to 4 map to Off, Track, DIR, All and Random. Any other value is stored but
     * keeps the previous name, so getRepeatType can then disagree with repeatType.
     */
    public synchronized void setRepeatType(int iType) {
        this.repeatType = iType;
        if (repeatType == 0x00) {
            this.repeatTypeName = "Off";
        } else if (repeatType == 0x01) {
            this.repeatTypeName = "Track";
        } else if (repeatType == 0x02) {
            this.repeatTypeName = "DIR";
        } else if (repeatType == 0x03) {
            this.repeatTypeName = "All";
        } else if (repeatType == 0x04) {
            this.repeatTypeName = "Random";
        }

        ConsoleLogger.info(TAG, "setRepeatType  mIntRepeat==" + repeatType + " mStrCurrentRepeatType==" + repeatTypeName);

    }

    /**
     * List.remove drops only the first occurrence, so an adapter registered twice needs two calls.
     */
    public synchronized void unregisterAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            allListAdapters.remove(adapter);
        }
    }

    /**
     * Removes the first element that the audio's equals method accepts.
     */
    public synchronized void removeAudio(AudioItem audio, List listAudios) {
        if (listAudios != null) {
            listAudios.remove(audio);
            ConsoleLogger.info(TAG, "removeAudioByType: removed audio name is: "
                                    + ((AudioItem) audio).getName());
        }
    }

    /**
     * Adds to the playing list, not the main list; an unknown source yields a null list, which
     * addAudio ignores.
     */
    public synchronized void addAudioByType(String source, AudioItem audio) {
        List audios = getPlayingAudiosByType(source);
        if (source != null) {
            addAudio(audio, audios);
        }

    }

    /**
     * Sends the command on every call, even if the value did not change: 1 means on, 0 means off.
     */
    public synchronized void setPlaySelectedSongSwitch(boolean selected) {
        this.playSelectedSongSwitch = selected;
        if (this.playSelectedSongSwitch) {
            SendCommandManager.send(CommandType.PLAY_SELECTED_SONG_SWITCH, 1);

        } else {
            SendCommandManager.send(CommandType.PLAY_SELECTED_SONG_SWITCH, 0);
        }
    }

    /**
     * Checks ch against the first character of each index entry except the first and last entries.
     * Example: with entries A, B, C, D, only B and C are tested. Needs koreaIndexList to be
     * loaded, which initKoreaIndex does.
     */
    public boolean hasKoreaIndexChar(char ch) {
		boolean bContain = false;
		int count = koreaIndexList.size();
		for (int i = 0; i < count; i++) {
			bContain |= ((i != 0 && i != (count -1)) && (((String) koreaIndexList.get(i)).charAt(0) == ch) ? true : false);
		}
		return bContain;
	}

	/**
	 * Folder lists match when their counts are equal and each pair of groups at the same position
	 * holds the same audios according to isSameAudioList; group names are not compared.
	 */
	public synchronized boolean isSameFolderList(List folders1,
			List folders2) {
		boolean same = false;
		if (folders1 == null || folders2 == null
				|| folders1.size() != folders2.size()) {
			return same;
		}

		if (folders1.isEmpty()) {
			same = true;
			return same;
		}

		for (int i = 0; i < folders1.size(); i++) {
			List list1 = ((AudioGroup) folders1.get(i)).getAudios();
			List list2 = ((AudioGroup) folders2.get(i)).getAudios();
			if (isSameAudioList(list1, list2)) {
			} else {
				same = false;
				return same;
			}
		}

		same = true;
		return same;
	}

	/**
	 * An unknown source returns 0, the same as a stored 0.
	 */
	public synchronized int getSourceIndex(String source) {
		if (source.equals("Mobile"))
		{
			return mobileSourceIndex;
		} else if (source.equals("USB1"))
		{
			return usb1SourceIndex;
		} else if (source.equals("USB2"))
		{
			return usb2SourceIndex;
		} else if (source.equals("USB"))
		{
			return usbSourceIndex;
		} else if (source.equals("CD"))
		{
			return cdSourceIndex;
		}
		
		return 0;
	}

	/**
	 * Empties all 25 lists, five families for five sources, but keeps settings, indexes and
	 * registered adapters; the adapters are not notified here.
	 */
	public synchronized void clearAllData() {
		ConsoleLogger.info(TAG, "clearAllData");
		mobileAudios.clear();
		usb1Audios.clear();
		usb2Audios.clear();
		usbAudios.clear();
		cdAudios.clear();

		// for playing
		this.mobilePlayingAudios.clear();
		this.usbPlayingAudios.clear();
		this.usb1PlayingAudios.clear();
		this.usb2PlayingAudios.clear();
		this.cdPlayingAudios.clear();

		// for requesting
		this.mobileRequestAudios.clear();
		this.usb1RequestAudios.clear();
		this.usb2RequestAudios.clear();
		this.usbRequestAudios.clear();
		this.cdRequestAudios.clear();

		// folders
		this.mobileFolders.clear();
		this.usb1Folders.clear();
		this.usb2Folders.clear();
		this.usbFolders.clear();
		this.cdFolders.clear();

		// dirs
		this.mobileAudioDirs.clear();
		this.usb1AudioDirs.clear();
		this.usb2AudioDirs.clear();
		this.usbAudioDirs.clear();
		this.cdAudioDirs.clear();

	}

	public synchronized void setCurrentIndex(int index) {
		currentIndex = index;
	}

	/**
	 * A null source or audio, or an audio with no parent path, adds nothing; an unknown source
	 * gives a null folder list, which addAudioToFolder ignores.
	 */
	public synchronized void addFolderAudio(String sourceType, AudioItem audio) {

		if (sourceType == null || audio == null) {
			return;
		}

		if ( (null == audio) || (null == AppTools.getParentPath(audio.getPath())) ) {
			return;
		}

		List folders = getFoldersByType(sourceType);
		
		addAudioToFolder(audio, folders);
	}

	/**
	 * Appends the same item objects, not copies, so both lists then share entries; the destination
	 * keeps what it already held.
	 */
	public synchronized void copyAudios(List listSrc, List listDest) {
		if (listSrc == null || listSrc.isEmpty()) {
			return;
		}

		for (int i = 0; i < listSrc.size(); i++) {
			AudioItem element = (AudioItem) listSrc.get(i);
			listDest.add(element);
		}
	}

	public synchronized void setTrayOpen2(boolean b) {
		ConsoleLogger.info(TAG, "setTrayOpen():: mTrayOpen = " + trayOpen + " bTrayOpen==" + b);

		this.trayOpen = b;
	}

	/**
	 * True if any group holds an item with the same path and name; header and position are not
	 * compared, unlike isContainInAudioList for non-mobile sources.
	 */
	public synchronized boolean containsAudioInFolders(AudioItem audio, List folders) {
		boolean result = false;
		
		if (null == folders || folders.isEmpty()) {
			return result;
		}

		for (int i = 0; i < folders.size(); i++) {
			AudioGroup audioGroup = (AudioGroup) folders.get(i);
			List listAudios = audioGroup.getAudios();
			
			if (null != listAudios) {
				for (int k = 0; k < listAudios.size(); k++) {
					result |= (listAudios != null && !listAudios.isEmpty() && (audio.getPath().equals(((AudioItem) listAudios.get(k)).getPath())) && (audio.getName().equals(((AudioItem) listAudios.get(k)).getName())) ? true : false);
				}
			}
		}
		return result;
	}

	/**
	 * A null or unknown type gives null.
	 */
	public synchronized List<AudioItem> getPlayingAudiosByType(String type) {
		if (type != null) {
			if (type.equals("Mobile")) {
				return this.mobilePlayingAudios;

			} else if (type.equals("USB1")) {
				return this.usb1PlayingAudios;

			} else if (type.equals("USB2")) {
				return this.usb2PlayingAudios;

			} else if (type.equals("USB")) {
				return this.usbPlayingAudios;

			} else if (type.equals("CD")) {
				return this.cdPlayingAudios;

			}

		}

		return null;
	}

	/**
	 * Empties the 20 lists of USB1, USB2, USB and CD, keeps all five Mobile lists, then clears the
	 * player's current audio for each of those four sources.
	 */
	public synchronized void clearAllDataExceptMobile() {
		ConsoleLogger.info(TAG, "clearAllData");
		usb1Audios.clear();
		usb2Audios.clear();
		usbAudios.clear();
		cdAudios.clear();

		// for playing
		this.usb1PlayingAudios.clear();
		this.usb2PlayingAudios.clear();
		this.usbPlayingAudios.clear();
		this.cdPlayingAudios.clear();

		// for requesting
		this.usbRequestAudios.clear();
		this.usb1RequestAudios.clear();
		this.usb2RequestAudios.clear();
		this.cdRequestAudios.clear();

		// folders
		this.usb1Folders.clear();
		this.usb2Folders.clear();
		this.usbFolders.clear();
		this.cdFolders.clear();

		// dirs
		this.usbAudioDirs.clear();
		this.usb1AudioDirs.clear();
		this.usb2AudioDirs.clear();
		this.cdAudioDirs.clear();
		
		//clear current audio
		AudioPlayManager.getInstance().setCurrentAudio(null, "USB", true);
		AudioPlayManager.getInstance().setCurrentAudio(null, "USB1", true);
		AudioPlayManager.getInstance().setCurrentAudio(null, "USB2", true);
		AudioPlayManager.getInstance().setCurrentAudio(null, "CD", true);
	}

	public synchronized void setNoFileType(int type) {
		noFileType = type;
	}

	/**
	 * Unknown source keys add nothing, and there is no duplicate check.
	 */
	public synchronized void addRequestAudio(String sourceType, AudioItem addAudio) {
		if (sourceType.equals("Mobile")) {
			this.mobileRequestAudios.add(addAudio);

		} else if (sourceType.equals("USB1")) {
			this.usb1RequestAudios.add(addAudio);

		} else if (sourceType.equals("USB2")) {
			this.usb2RequestAudios.add(addAudio);

		} else if (sourceType.equals("USB")) {
			this.usbRequestAudios.add(addAudio);

		} else if (sourceType.equals("CD")) {
			this.cdRequestAudios.add(addAudio);

		}

	}

	/**
	 * Regroups each audio through addAudioToFolder instead of copying group objects. Source groups
	 * therefore merge into any destination group with the same name, and the source list is left
	 * unchanged.
	 */
	public synchronized void copyFolderAudios(List folderSrc, List folderDest) {
		if (folderSrc == null || folderSrc.isEmpty()) {
			return;
		}

		for (int i = 0; i < folderSrc.size(); i++) {
			AudioGroup folder = (AudioGroup) folderSrc.get(i);

			List audios = folder.getAudios();
			if (audios != null && !audios.isEmpty()) {
				for (int j = 0; j < audios.size(); j++) {
					addAudioToFolder((AudioItem) audios.get(j), folderDest);
				}
			}

		}
	}

	public synchronized String getRepeatType() {
		ConsoleLogger.info(TAG, "getRepeatType  mIntRepeat==" + repeatType + " mStrCurrentRepeatType==" + repeatTypeName);
		return repeatTypeName;
	}

	/**
	 * An unknown source gives null.
	 */
	public synchronized List<AudioGroup> getFoldersByType(String source) {
		if (source.equals("Mobile")) {
			return mobileFolders;
		} else if (source.equals("USB1")) {
			return usb1Folders;
		} else if (source.equals("USB2")) {
			return usb2Folders;
		} else if (source.equals("USB")) {
			return usbFolders;
		} else if (source.equals("CD")) {
			return cdFolders;
		}
		return null;
	}

	/**
	 * Uses the same grouping as addFolderAudio but fills the audio-dir family; null input or a
	 * missing parent path is only logged.
	 */
	public synchronized void addAudioDirAudio(String source, AudioItem audio) {

		if (source != null && audio != null) {

			// Get the folder name, which will be the short name of the folder added.
			String folderName = AppTools.getParentPath(audio.getPath());
			if (folderName == null) {
				ConsoleLogger.info(TAG, "audioDir is null");
			} else {
				List audioDirs = getAudioDirsByType(source);
				addAudioToFolder(audio, audioDirs);
			}

		} else {
			ConsoleLogger.info(TAG, "input is null");
		}

	}

	/**
	 * Cycles 0 to 1, 1 to 3, 3 to 4 and 4 to 0, skipping 2 (DIR). Example: from 1 it moves to 3,
	 * and the name becomes All. From 2 or any other value the mode stays put, and only the name is
	 * reapplied.
	 */
	public synchronized void nextRepeatType() {
		ConsoleLogger.info(TAG, "setNextRepeatType  mIntRepeat==" + repeatType + " mStrCurrentRepeatType==" + repeatTypeName);
		if (repeatType == 0x00) {
			repeatType = 1;
		} else if (repeatType == 0x01) {
			repeatType = 3;
		} else if (repeatType == 3) {
			repeatType = 4;
		} else if (repeatType == 4) {
			repeatType = 0;
		}

		setRepeatType(repeatType);
	}

	/**
	 * A null or unknown type leaves everything untouched.
	 */
	public synchronized void clearPlayingAudiosByType(String sourceType) {
		ConsoleLogger.info(TAG, "clearAudiosByType type==" + sourceType);
		if (sourceType != null) {
			if (sourceType.equals("Mobile")) {
				this.mobilePlayingAudios.clear();

			} else if (sourceType.equals("USB1")) {
				this.usb1PlayingAudios.clear();

			} else if (sourceType.equals("USB2")) {
				this.usb2PlayingAudios.clear();

			} else if (sourceType.equals("USB")) {
				this.usbPlayingAudios.clear();

			} else if (sourceType.equals("CD")) {
				this.cdPlayingAudios.clear();

			}
		}

	}

	/**
	 * Calls each registered adapter in registration order while holding this object's monitor.
	 * Android adapters are meant to be notified on the thread that owns their views, so callers
	 * should be on that thread.
	 */
	public synchronized void notifyDataSetChangedForAllList() {
		ConsoleLogger.info(TAG, "notifyDataSetChangedForAllList");
		if (allListAdapters == null || allListAdapters.isEmpty()) {
			return;
		} else {
			ConsoleLogger.info(TAG, "notifyDataSetChangedForAllList  mAllListAdpter.size()==" + allListAdapters.size());
			for (int i = 0; i < allListAdapters.size(); i++) {
				((BaseAdapter) allListAdapters.get(i)).notifyDataSetChanged();
			}
		}
	}

	/**
	 * Clears only the first folder family; the audio-dir family is cleared by
	 * clearAudioDirsByType.
	 */
	public synchronized void clearFoldersByType(String type) {
		ConsoleLogger.info(TAG, "clearFolderByType type==" + type);
		if (type != null) {
			if (type.equals("Mobile")) {
				this.mobileFolders.clear();

			} else if (type.equals("USB1")) {
				this.usb1Folders.clear();

			} else if (type.equals("USB2")) {
				this.usb2Folders.clear();

			} else if (type.equals("USB")) {
				this.usbFolders.clear();

			} else if (type.equals("CD")) {
				this.cdFolders.clear();

			}
		}

	}

	/**
	 * An unknown source gives null; setEnableByIndex passes that on to setEnableView2, which
	 * ignores it.
	 */
	public synchronized List<AudioItem> getRequestAudiosByType(String source) {
		if (source.equals("Mobile")) {
			return mobileRequestAudios;

		} else if (source.equals("USB1")) {
			return usb1RequestAudios;

		} else if (source.equals("USB2")) {
			return usb2RequestAudios;

		} else if (source.equals("USB")) {
			return usbRequestAudios;

		} else if (source.equals("CD")) {
			return cdRequestAudios;

		}
		return null;
	}

	public synchronized boolean isCDDA() {
		return isCDDA;
	}

	public synchronized int getCurrentIndex() {
		return currentIndex;
	}

	public synchronized List<AudioGroup> getAudioDirsByType(String source) {
		if (source.equals("Mobile")) {
			return mobileAudioDirs;
		} else if (source.equals("USB1")) {
			return usb1AudioDirs;
		} else if (source.equals("USB2")) {
			return usb2AudioDirs;
		} else if (source.equals("USB")) {
			return usbAudioDirs;
		} else if (source.equals("CD")) {
			return cdAudioDirs;
		}

		return null;

	}

	public synchronized void clearRequestAudiosByType(String type) {
		ConsoleLogger.info(TAG, "backgroundClearAudiosByType type=="
                                + type);
		if (type != null) {
			if (type.equals("Mobile")) {
				this.mobileRequestAudios.clear();

			} else if (type.equals("USB1")) {
				this.usb1RequestAudios.clear();

			} else if (type.equals("USB2")) {
				this.usb2RequestAudios.clear();

			} else if (type.equals("USB")) {
				this.usbRequestAudios.clear();

			} else if (type.equals("CD")) {
				this.cdRequestAudios.clear();

			}
		}

	}

	public synchronized boolean isPlaySelectedSong() {
		return playSelectedSongSwitch;
	}

	/**
	 * Type 0 picks a tip from the connected source: no_disc for CD and no_usb for the three USB
	 * keys. Type 1 gives no_file. Types 2 and -1 give an empty string by design. Any other type
	 * logs a warning and also returns an empty string.
	 */
	public synchronized String getNoFileTip() {
		String source = InitApplication.getConnectedSource();
		String tip = "";
		if (0 == noFileType) {
			if (source.equals("CD")) {
				tip = AppContext.getContext().getResources().getString(R.string.no_disc);
			} else if (source.equals("USB") || source.equals("USB1") || source.equals("USB2")) {
				tip = AppContext.getContext().getResources().getString(R.string.no_usb);
			} else {
				ConsoleLogger.warning(TAG, "getNoFileTip() Error: source = " + source);
			}
		} else if (1 == noFileType) {
			tip = AppContext.getContext().getResources().getString(R.string.no_file);
		} else if (2 == noFileType || -1 == noFileType) {
			// no tip for these types
		} else {
			ConsoleLogger.warning(TAG, "getNoFileTip() Error: mNoFileTypeInt = " + noFileType);
		}

		ConsoleLogger.info(TAG, "getNoFileTip():: tip = " + tip);
		return tip;
	}

	public synchronized void clearAudioDirsByType(String type) {
		ConsoleLogger.info(TAG, "clearFolderByType type==" + type);
		if (type != null) {
			if (type.equals("Mobile")) {
				this.mobileAudioDirs.clear();

			} else if (type.equals("USB1")) {
				this.usb1AudioDirs.clear();

			} else if (type.equals("USB2")) {
				this.usb2AudioDirs.clear();

			} else if (type.equals("USB")) {
				this.usbAudioDirs.clear();

			} else if (type.equals("CD")) {
				this.cdAudioDirs.clear();

			}
		}

	}

	public synchronized boolean isTrayOpen() {
		ConsoleLogger.info(TAG, "getTrayOpen():: mTrayOpen = " + trayOpen);
		return trayOpen;
	}
	
	public synchronized int getNoFileType() {
		return noFileType;
	}
	
	public synchronized boolean haveRequestSongFromMobile() {
		ConsoleLogger.info(TAG, " getHaveRequestSongFromMobile mHaveRequestSongFromMobile=="
                                + haveRequestSongFromMobile);
		return haveRequestSongFromMobile;
	}

	/**
	 * Releases the semaphore when a request is already running, or when none is running and
	 * haveRequestSongFromMobile is false; in both cases requestInProgress then becomes true. So
	 * the release is skipped only on the first call while haveRequestSongFromMobile is true.
	 */
	public synchronized void startRequest() {

        if (requestInProgress) {
            semaphore.release();
        } else if(!haveRequestSongFromMobile){
            semaphore.release();
        }
        requestInProgress = true;
    }
    /**
     * Pairs with the release in startRequest.
     */
    public void stopRequest() {
        // Not synchronized: the loader thread needs this object's monitor before it can release.
        semaphore.acquire();
    }
	
    /**
     * Works on the connected source. An empty playing list asks the remote side for the track
     * total; otherwise the current audio is played, or the current song is requested when there is
     * none. A null source or a null playing list does nothing.
     */
    public synchronized void startRequestMiniList() {
        String source = InitApplication.getConnectedSource();
		if (source != null) {
			ConsoleLogger.info(TAG, " StartRequestMINIList, current source type = " + source);
			if (getPlayingAudiosByType(source) == null) {
				return;
			}

			if (0 == getPlayingAudiosByType(source).size()) {
				ConsoleLogger.info(TAG, " StartRequestMINIList, 0 = this.getAudiosByType(source).size() ");
				SendCommandManager.send(CommandType.REQUEST_TRACK_TOTAL_NUMBER);
			} else {
				AudioItem playingAudio = AudioPlayManager.getInstance().getCurrentAudio();
				if (playingAudio != null) {
					ConsoleLogger.info(TAG, "StartRequestMINIList, getCurPlayAudio() = " + playingAudio + ", audio name = " + playingAudio.getName());
                    playingAudio.play();
				} else {
					ConsoleLogger.info(TAG, "StartRequestMINIList, getCurPlayAudio() = null, request current song  ");
					startRequestCurrentSong();
				}
			}

		}
	}

	/**
	 * Sends nothing when the player's playlist is empty. The argument selects the source: 0 for
	 * CD, 1 for USB1, 2 for USB2 and 3 for USB; Mobile and other keys send nothing.
	 */
	public synchronized void startRequestCurrentSong() {
		ConsoleLogger.info(TAG, " startRequestCurrentSong InitApplication.getCrtSourceType()=="
                                + InitApplication.getConnectedSource());
		if (0 == AudioPlayManager.getInstance().getPlaylistSize()) {
			return;
		}

		if (InitApplication.getConnectedSource().equals("CD")) {
			SendCommandManager.send(CommandType.REQUEST_CURRENT_TRACK_INFO, 0);
		} else if (InitApplication.getConnectedSource().equals("USB1")) {
			SendCommandManager.send(CommandType.REQUEST_CURRENT_TRACK_INFO, 1);
		} else if (InitApplication.getConnectedSource().equals("USB2")) {
			SendCommandManager.send(CommandType.REQUEST_CURRENT_TRACK_INFO, 2);
		} else if (InitApplication.getConnectedSource().equals("USB")) {
			SendCommandManager.send(CommandType.REQUEST_CURRENT_TRACK_INFO, 3);
		}
	}

	/**
	 * Clears the Mobile request, playing and main lists first, then starts a loader thread only if
	 * none is alive. If one is still running, the lists are cleared but no new load begins.
	 */
	public synchronized void startMobileSonglist() {
		ConsoleLogger.info(TAG, "startMobileSonglist: mThreadGetMobileSonglist=="
								+ loadThread);
		clearRequestAudiosByType("Mobile");
		clearPlayingAudiosByType("Mobile");
		clearPlayingAudioList("Mobile");

		if (null == loadThread || !loadThread.isAlive()) {
			ConsoleLogger.info(TAG, "startLoadLocalAudios start!");

			loadThread = new Thread(this.loadRunnable);
			loadThread.start();
			// The flag is reset after start() but still inside this synchronized method, so any
			// synchronized call the new thread makes on this manager waits until the flag is
			// false.
			requestInProgress = false;
		}
	}
	
	

	/**
	 * Starts the updater only when no earlier updater thread is alive; extra calls while one runs
	 * are dropped.
	 */
	public synchronized void startMobileUpdateListData() {
		ConsoleLogger.info(TAG, "startMobileUpdateListData: mThreadUpdateListData=="
								+ updateThread);
		if (null == updateThread || !updateThread.isAlive()) {
			ConsoleLogger.info(TAG, "startMobileUpdateListData start!");
			updateThread = new Thread(this.updateRunnable);
			updateThread.start();
		}
	}

}
