/*
 * Receives media-button key events and a set of custom broadcasts from the connected audio device,
 * and turns them into calls on the shared AudioPlayManager and AudioListManager singletons.
 * onReceive does nothing unless the application reports itself active. It then picks one branch by
 * intent action; most branches that carry device state are ignored while the connected source is
 * "Mobile", and most end by broadcasting a view-refresh intent. Track lists arrive in batches of
 * at most five: getRequestCount sizes each batch and requestTrackInfo sends it, and each reply
 * triggers the next batch until the stored total is reached. Static listener fields let other
 * components hear about CD-audio mode changes and playlist results.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;

import com.samsung.samsungband.audio.AudioGroup;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.audio.LocalAudioPlayer;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;

import java.util.ArrayList;
import java.util.List;

public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * Tag passed to every ConsoleLogger call in this class.
     */
    private static String logTag = MediaButtonReceiver.class.getSimpleName();

    /**
     * Static, so it is shared by every receiver instance; callers must add and remove listeners
     * themselves through addListener and removeListener.
     */
    private static List<StateCallback> listeners = new ArrayList<StateCallback>();
    /**
     * Both managers are singletons fetched when the instance is created, so every branch below
     * reads and changes the same shared playback and list state.
     */
    private AudioPlayManager audioPlayer = AudioPlayManager.getInstance();
    private AudioListManager dataManager = AudioListManager.getInstance();
    /**
     * Single static slot: each setPlaylistListener call replaces the previous listener, and a null
     * value simply turns off the onResult and onConfirm callbacks.
     */
    private static ResultCallback playlistListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConsoleLogger.info(logTag, "MediaButtonReceiver onReceive =" + InitApplication.isAppActive());
        // Every action, including the background notification refresh at the end, is skipped while
        // the app is not active.
        if (InitApplication.isAppActive()) {
            String action = intent.getAction();
            ConsoleLogger.info(logTag, "MediaButtonReceiver onReceive  action:" + action);
            // Built once per broadcast and sent by most branches afterwards so that open screens
            // reload their data from the managers.
            Intent intentUpdate = new Intent("com.intent.action.REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI");
            // Read once here; branches that act on the current source use this snapshot, while
            // others query getConnectedSource again.
            String strSourceType = InitApplication.getConnectedSource();
            if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                // Only ACTION_DOWN is handled below, so one press that delivers both a down and an
                // up event runs its action once.
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                ConsoleLogger.info(logTag, "Get Action:" + action + ", KeyEvent: " + event.toString());
                int keycode = event.getKeyCode();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Play, play/pause and headset-hook all toggle: pause if playing, otherwise
                    // resume the current item.
                    if (KeyEvent.KEYCODE_MEDIA_PLAY == keycode || KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keycode
                            || KeyEvent.KEYCODE_HEADSETHOOK == keycode) {
                        if (audioPlayer.STATUS_PLAYING == audioPlayer.getPlayStatus()) {
                            audioPlayer.pause();
                        } else {
                            audioPlayer.playCurrent();
                        }
                    } else if (KeyEvent.KEYCODE_MEDIA_PAUSE == keycode) {
                        if (audioPlayer.STATUS_PLAYING == audioPlayer.getPlayStatus()) {
                            audioPlayer.pause();
                        } else {
                            // A pause key only starts playback on the one device model named here,
                            // and only from the stopped state; in every other case it does nothing
                            // when not playing.
                            if (audioPlayer.STATUS_STOPPED == audioPlayer.getPlayStatus()) {
                                ConsoleLogger.info(logTag, "android.os.Build.MODEL is : " + Build.MODEL);
                                if (Build.MODEL.equals("LG-F320S")) {
                                    audioPlayer.playCurrent();
                                }
                            }
                        }
                    } else if (KeyEvent.KEYCODE_MEDIA_STOP == keycode) {
                        audioPlayer.stop();
                    } else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keycode) {
                        playPreviousOrNext();
                    } else if (KeyEvent.KEYCODE_MEDIA_NEXT == keycode) {
                        audioPlayer.playNext();
                    } else if (KeyEvent.KEYCODE_MEDIA_FAST_FORWARD == keycode) {
                        audioPlayer.fastForward();
                    } else if (KeyEvent.KEYCODE_MEDIA_REWIND == keycode) {
                        // Fast forward and rewind go straight to the player; previous goes through
                        // playPreviousOrNext, which applies the position rule.
                        audioPlayer.rewind2();
                    }
                }
            } else if ("com.intent.action.CURRENT_SONG_ACTION".equals(action)) {
                ConsoleLogger.info(logTag, "CURRENT_SONG_ACTION, current source type is:" + InitApplication.getConnectedSource());
                // Song information sent by the device is ignored while the phone itself is the
                // source, so it cannot overwrite the local current item.
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    ConsoleLogger.info(logTag, "now is Mobile source, ignor the CURRENT_SONG_ACTION from set");
                    return;
                }

                int iType = intent.getIntExtra("AudioType", -1);
                // Resets the no-file marker before reading the new song, clearing any 0, 1 or 2
                // value set by an earlier no-file message.
                dataManager.setNoFileType(-1);

                // AudioType 1 is a file track with a title, folder name, folder address bytes and
                // index; AudioType 0 is a CD-audio track known only by number; any other value
                // just logs and refreshes.
                if (iType == 1) {
                    ConsoleLogger.info(logTag, "onReceive mAllDatasManager.SetIsCDDA(false);");
                    dataManager.setCDDA(false);
                    // Listeners hear the CD-audio flag as soon as it changes, before the new
                    // current item is set.
                    notifyListeners(false);
                    String curSongName = intent.getStringExtra("SongTitle");

                    String curSongFolderName = intent.getStringExtra("SongFolderName");

                    byte[] curSongFolderAddress = intent.getByteArrayExtra("SongFolderAddress");

                    AudioItem audio = AudioItem.create(curSongName, curSongFolderName, "", "", null, null, 0,
                            intent.getIntExtra("SongIndex", -1), InitApplication.getSourceTypeCode(),
                            curSongFolderAddress);
                    audioPlayer.setCurrentAudio(audio, strSourceType, true);

                } else if (iType == 0) {

                    int iTrack = intent.getIntExtra("CurrentTrack", -1);
                    // CD-audio tracks have no titles, so a name is made from the number:
                    // CurrentTrack 7 gives "Track7", and a missing extra gives "Track-1".
                    String curSongName = "Track" + String.valueOf(iTrack);

                    ConsoleLogger.info(logTag, "onReceive mAllDatasManager.SetIsCDDA(true);");
                    dataManager.setCDDA(true);
                    notifyListeners(true);

                    AudioItem audio = AudioItem.create(curSongName, null, null, null, null, null, 0, iTrack,
                            InitApplication.getSourceTypeCode(), null);
                    audioPlayer.setCurrentAudio(audio, strSourceType, true);

                    // Starts playback of the new track only if nothing is playing and the source
                    // is mobile or USB.
                    if ((audioPlayer.STATUS_PLAYING != audioPlayer.getPlayStatus())
                            && (InitApplication.isMobileOrUsbSource())) {

                        audioPlayer.playCurrent();
                    }
                }

                if (audioPlayer.getCurrentAudio() != null) {
                    ConsoleLogger.info(logTag, "CURRENT_SONG_ACTION mAudioPlayingManager.getCurPlayAudio().getName()=="
                            + audioPlayer.getCurrentAudio().getName());
                }

                // Views refresh after the current item has been replaced, so they read the new
                // song.
                context.sendBroadcast(intentUpdate);

                PlaybackNotification notification = InitApplication.getNotification();
                // The notification may not exist yet, so it is updated only when one is returned.
                if (notification != null) {
                    ConsoleLogger.info(logTag, "receive current song info, update notification");
                    notification.updateInfo();
                }
            } else if ("com.intent.action.FILE_SEARCH_DONE_RESPONSE_ACTION".equals(action)) {
                ConsoleLogger.info(logTag, " FILE_SEARCH_DONE_RESPONSE_ACTION, current source type is:"
                        + InitApplication.getConnectedSource());
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    ConsoleLogger.info(logTag, "now is Mobile source, ignor the FILE_SEARCH_DONE_RESPONSE_ACTION from set");
                    return;
                }
                String strAudioType = intent.getStringExtra("AudioType");
                ConsoleLogger.info(logTag, "FILE_SEARCH_DONE_RESPONSE_ACTION audioType = " + strAudioType);
                // Marks the source as having finished its file search before the playlist listener
                // hears the result and the first list request goes out.
                InitApplication.setSourceFlag(true);
                if (null != playlistListener) {
                    playlistListener.onResult(strAudioType);
                }
                // Starts the batched list download; replies come back as COMMAND_TX_SONG with
                // AudioType 4.
                dataManager.startRequestMiniList();

            } else if ("com.intent.action.REQUEST_TRACK_TOTAL_NUMBER_RESPONSE_ACTION".equals(action)) {
                ConsoleLogger.info(logTag, " REQUEST_TRACK_TOTAL_NUMBER_RESPONSE_ACTION, current source type is:"
                        + InitApplication.getConnectedSource());
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    ConsoleLogger.info(logTag, "now is Mobile source, ignor the REQUEST_TRACK_TOTAL_NUMBER_RESPONSE_ACTION from set");
                    return;
                }
                // Stores the total track count for this source; every later batch request and the
                // completion check compare against this value.
                dataManager.setSourceIndex(strSourceType, intent.getIntExtra("TotalNumber", 0));
                ConsoleLogger.info(logTag, "REQUEST_TRACK_TOTAL_NUMBER_RESPONSE_ACTION  iTotalNumberSongs ==" + dataManager.getSourceIndex(strSourceType));
                // A total of 65535 or more, or zero, is treated as bad data: only the views are
                // refreshed and no list is requested.
                if (65535 <= dataManager.getSourceIndex(strSourceType) || dataManager.getSourceIndex(strSourceType)== 0) {
                    ConsoleLogger.info(logTag, "REQUEST_TRACK_TOTAL_NUMBER_RESPONSE_ACTION  iTotalNumberSongs is too large,error data!");
                    context.sendBroadcast(intentUpdate);
                    return;
                } else {
                    if (strSourceType.equals("CD")) {

                        int iType = intent.getIntExtra("AudioType", 0);
                        ConsoleLogger.info(logTag, " mSongListReceiver REQUEST_TRACK_TOTAL_NUMBER_RESPONSE_ACTION  iType==" + iType);
                        // For CD audio the whole list is built locally, because a CD track is just
                        // a number: a total of 3 adds Track1, Track2 and Track3 with indexes 1 to
                        // 3, and no request goes to the device.
                        if (iType == 0) {

                            InitApplication.setSourceFlag(true);

                            int iTotal = intent.getIntExtra("TotalNumber", 0);
                            ConsoleLogger.info(logTag, " mSongListReceiver 0x00 == iType trackCount==" + iTotal);

                            for (int i = 1; i <= iTotal; i++) {
                                AudioItem audio = AudioItem.create("Track" + String.valueOf(i),
                                        null, null, null, null, null, 0, i, InitApplication.getSourceTypeCode(), null);

                                dataManager.addRequestAudio(strSourceType, audio);
                            }

                            // Goes to this same receiver's UPDATE_LISTDATA branch with type "CD",
                            // which copies the new entries into the playing lists.
                            Intent intentUpdateList = new Intent("com.intent.action.UPDATE_LISTDATA");
                            intentUpdateList.putExtra("Update_type", "CD");
                            context.sendBroadcast(intentUpdateList);
                        } else {
                            ConsoleLogger.info(logTag, "REQUEST_TRACK_TOTAL_NUMBER_RESPONSE_ACTION mSongListReceiver 0x00 != iType");
                            // Any other CD audio type asks the device for the first batch,
                            // starting at track 1.
                            int iNumber = getRequestCount();
                            requestTrackInfo(1, iNumber);
                        }

                    } else {
                        ConsoleLogger.info(logTag, "REQUEST_TRACK_TOTAL_NUMBER_RESPONSE_ACTION mSongListReceiver != strSourceType.equals(ConstValues.CD) ");
                        // Mobile or CD sources request the first batch of track details; the USB
                        // sources below instead ask for the current track.
                        if (InitApplication.isMobileOrCdSource()) {
                            int iNumber = getRequestCount();
                            requestTrackInfo(1, iNumber);
                        } else {
                            if (InitApplication.getConnectedSource().equals("USB1")) {
                                // The connected USB source is sent as a code: "USB1" gives 1,
                                // "USB2" gives 2 and "USB" gives 3; any other source sends
                                // nothing.
                                SendCommandManager.send(CommandType.REQUEST_CURRENT_TRACK_INFO, 1);
                            } else if (InitApplication.getConnectedSource().equals("USB2")) {
                                SendCommandManager.send(CommandType.REQUEST_CURRENT_TRACK_INFO, 2);
                            } else if (InitApplication.getConnectedSource().equals("USB")) {
                                SendCommandManager.send(CommandType.REQUEST_CURRENT_TRACK_INFO, 3);
                            }
                        }
                    }
                }
            } else if ("com.intent.action.COMMAND_TX_SONG".equals(action)) {
                int iType = intent.getIntExtra("AudioType", -1);
                ConsoleLogger.info(logTag, "TX_SONG_ACTION audioType==" + iType);
                // AudioType 4 carries a batch of songs, 5 a no-USB or no-file report, 6 a changed
                // file list and 8 an unsupported song; other values are ignored.
                switch (iType) {

                    case 4:
                        ConsoleLogger.info(logTag, " mMiniResponseReceiver some songs reply from Mini  0x04 ");
                        ConsoleLogger.info(logTag, " mMiniResponseReceiver some songs reply from Mini  Thread.currentThread().getId() =="
                                + Thread.currentThread().getId());
                        ConsoleLogger.info(logTag, "TX_SONG_ACTION, current source type is:"
                                + InitApplication.getConnectedSource());
                        if (InitApplication.getConnectedSource().equals("Mobile")) {
                            ConsoleLogger.info(logTag, "now is Mobile source, ignor the TX_SONG_ACTION 0x04 from set");
                            return;
                        }

                        long dataUpdateId = Thread.currentThread().getId();
                        // Requests the next batch while fewer songs are held than the stored
                        // total, starting just after the last one received: with a total of 12 and
                        // 5 held, the request starts at 6 for 5 more.
                        if (dataManager.getRequestAudiosByType(strSourceType) != null
                                && dataManager.getRequestAudiosByType(strSourceType).size() < dataManager.getSourceIndex(strSourceType)) {
                            int istart = dataManager.getRequestAudiosByType(strSourceType).size() + 1;
                            int iNumber = getRequestCount();
                            requestTrackInfo(istart, iNumber);
                        }

                        // nothing is playing yet: start with the first song of the first batch
                        if(audioPlayer.STATUS_PLAYING != audioPlayer.getPlayStatus()) {
                            List<AudioItem> audioList = dataManager.getRequestAudiosByType(strSourceType);
                            // A list of five or fewer means only the first batch has arrived, so
                            // playback of its first song starts only on that first reply and not
                            // on later ones.
                            if (audioList != null && !audioList.isEmpty() && audioList.size() <= 5) {
                                AudioItem song = audioList.get(0);

                                audioPlayer.setCurrentAudio(song, strSourceType, true);
                                audioPlayer.playCurrent();
                            }
                        }

                        // The reply's own Update_type is passed on to the UPDATE_LISTDATA branch,
                        // which moves the newly received songs into the playing lists.
                        Intent intentUpdateList = new Intent("com.intent.action.UPDATE_LISTDATA");
                        String strDataUpdateType = intent.getStringExtra("Update_type");
                        ConsoleLogger.info(logTag, " mMiniResponseReceiver some songs reply from Mini  0x04 strDataUpdateType=="
                                + strDataUpdateType);
                        intentUpdateList.putExtra("Update_type", strDataUpdateType);
                        context.sendBroadcast(intentUpdateList);
                        break;
                    case 5:
                        String strSource = intent.getStringExtra("SourceType");
                        ConsoleLogger.info(logTag, " mMiniResponseReceiver sourceType = " + strSource);
                        int iNoUsb = intent.getIntExtra("NoUsb", 0);

                        ConsoleLogger.info(logTag, " mMiniResponseReceiver audioType = 5, is no usb/file message. iNoUsb = " + iNoUsb);
                        // NoUsb 0 clears the named source only when it is the connected one; NoUsb
                        // 1 clears the connected source whatever name was sent; NoUsb 2 only
                        // records the flag.
                        if (iNoUsb == 0 && strSource.equals(InitApplication.getConnectedSource())) {
                            // The four lists and the current item are cleared for the source
                            // before the no-file type is stored and the update is marked complete,
                            // so views see an empty, finished list.
                            dataManager.clearRequestAudiosByType(strSource);
                            dataManager.clearPlayingAudiosByType(strSource);
                            dataManager.clearFoldersByType(strSource);
                            dataManager.clearPlayingAudioList(strSource);
                            audioPlayer.setCurrentAudio(null, strSource, true);
                            dataManager.setNoFileType(0);
                            InitApplication.setUpdateComplete(true, strSource);
                        } else if (1 == iNoUsb) {
                            // This branch uses the connected source rather than the SourceType
                            // extra, and still skips the phone source.
                            String strCurSource = InitApplication.getConnectedSource();
                            ConsoleLogger.info(logTag, "TX_SONG_ACTION, current source type is:" + strCurSource);
                            if (strCurSource.equals("Mobile")) {
                                ConsoleLogger.info(logTag, "now is Mobile source, ignor the TX_SONG_ACTION no file from set");
                                return;
                            }

                            dataManager.clearRequestAudiosByType(strCurSource);
                            dataManager.clearPlayingAudiosByType(strCurSource);
                            dataManager.clearFoldersByType(strCurSource);
                            dataManager.clearPlayingAudioList(strCurSource);
                            audioPlayer.setCurrentAudio(null, strCurSource, true);
                            dataManager.setNoFileType(1);

                            InitApplication.setUpdateComplete(true, strCurSource);
                        } else if (2 == iNoUsb && strSource.equals(InitApplication.getConnectedSource())) {
                            dataManager.setNoFileType(2);
                        } else {
                            ConsoleLogger.warning(logTag, "mMiniResponseReceiver: message error");
                        }

                        context.sendBroadcast(intentUpdate);
                        break;

                    case 6:
                        String strType = intent.getStringExtra("SourceType");
                        ConsoleLogger.info(logTag, " mMiniResponseReceiver TX_SONG_ACTION file list changed, should clear audio list 0x06 sourceType=="
                                + strType);
                        // A changed file list drops every cached list and the current item for the
                        // named source, even when that source is not connected.
                        if (null != strType) {
                            dataManager.clearPlayingAudiosByType(strType);
                            dataManager.clearPlayingAudioList(strType);
                            dataManager.clearFoldersByType(strType);
                            dataManager.clearAudioDirsByType(strType);
                            dataManager.clearRequestAudiosByType(strType);
                            audioPlayer.setCurrentAudio(null, strType, true);

                        }
                        // The list is downloaded again only for the connected source; for CD this
                        // waits while the tray is open.
                        if (null != strType && strType.equals(InitApplication.getConnectedSource())) {
                            if (strType.equals("CD")) {
                                if (!dataManager.isTrayOpen()) {
                                    dataManager.startRequestMiniList();
                                }
                            } else {
                                dataManager.startRequestMiniList();
                            }
                        }

                        context.sendBroadcast(intentUpdate);

                        break;

                    case 8:

                        // The device could not play this song, so a playing state is forced to
                        // stopped before the toast is shown.
                        if (audioPlayer.getPlayStatus() == audioPlayer.STATUS_PLAYING) {
                            audioPlayer.setPlayStatus(audioPlayer.STATUS_STOPPED);
                        }
                        InitApplication.showUnsupportedFormatToast();

                        int iIndex = intent.getIntExtra("SongIndex", 0);
                        ConsoleLogger.info(logTag, " mMiniResponseReceiver disable song in songlist  0x08 iIndex==" + iIndex);
                        // The reported index is passed to setEnableByIndex so the list can mark
                        // that song, and views refresh to show it.
                        dataManager.setEnableByIndex(iIndex);
                        context.sendBroadcast(intentUpdate);
                        break;

                    default:
                        break;

                }

            } else if ("com.intent.action.PLAY_PRE_NEXT_ACTION".equals(action)) {
                String strRepeat = dataManager.getRepeatType();
                int iPrevious = intent.getIntExtra("PreOrNext", -1);
                ConsoleLogger.info(logTag, " PLAY_PRE_NEXT_ACTION, repeat type = " + strRepeat + ", play " + iPrevious);
                // Previous and next from the device are obeyed only while the app plays a selected
                // song list; otherwise nothing changes and no refresh is sent.
                if (!dataManager.isPlaySelectedSong()) {

                    ConsoleLogger.warning(logTag, "mAllDatasManager.getPlaySelect() is false when receive PLAY_PRE_NEXT_ACTION");
                    return;
                }

                // Only mobile and USB sources move within the local list; other sources skip to
                // the refresh broadcast.
                if (InitApplication.isMobileOrUsbSource()) {

                    List<AudioItem> audioList = dataManager.getAudiosByType(strSourceType);

                    if (audioList == null || audioList.isEmpty()) {
                        ConsoleLogger.warning(logTag, "playing audio list of " + strSourceType + " source type is null or empty.");
                        return;
                    }

                    int index = audioPlayer.getPlayingIndex();
                    ConsoleLogger.warning(logTag, "playing audio index is: " + index);

                    // PreOrNext 0 means previous, 1 means next and 2 means play the current item
                    // again.
                    if (iPrevious == 0) {

                        playPreviousOrNext();
                    } else if (iPrevious == 1) {
                        // With repeat "Off", next stops at the last song: in a list of 10 at index
                        // 9, nothing is played; "Track" replays the current song and any other
                        // repeat type moves to the next one.
                        if (strRepeat.equals("Off")) {
                            if (index != audioList.size() - 1) {
                                audioPlayer.playNext();
                            }
                        } else if (strRepeat.equals("Track")) {
                            audioPlayer.playCurrent();
                        } else {
                            audioPlayer.playNext();
                        }

                    } else if (iPrevious == 2) {
                        audioPlayer.playCurrent();
                    }

                }

                context.sendBroadcast(intentUpdate);
            } else if ("com.samsung.samsungband.intent.action.PLAYBACK_NEXT_ACTION".equals(action)) {
                audioPlayer.playNext();
                context.sendBroadcast(intentUpdate);
            } else if ("com.samsung.samsungband.intent.action.PLAYBACK_PREV_ACTION".equals(action)) {

                // Fetches the player again into a local variable, so this branch works on the same
                // singleton as the field.
                String strTmpSourceType = InitApplication.getConnectedSource();
                AudioPlayManager audioPlayer = AudioPlayManager.getInstance();
                AudioItem audio = audioPlayer.getCurrentAudio();
                if (audio != null && strTmpSourceType.equals("Mobile")) {

                    // Within the first 3000 of the position the key goes to the previous song;
                    // later it restarts the current song at 0, stopping first if it was not
                    // playing.
                    if (audio.getPosition() <= 3000) {
                        audioPlayer.playPrevious();
                    } else if (audioPlayer.STATUS_PLAYING == audioPlayer.getPlayStatus()) {
                        audioPlayer.seekTo(0, audio.getDuration());
                    } else {
                        audioPlayer.stop();
                        audioPlayer.seekTo(0, audio.getDuration());
                    }

                } else if (audio != null
                        && (strTmpSourceType.equals("USB") ||
                            strTmpSourceType.equals("USB1") || strTmpSourceType.equals("USB2") || strTmpSourceType
                                .equals("CD"))) {
                    // For USB and CD sources the previous song is chosen locally only when a
                    // selected list for the source exists and is not empty; otherwise an R_SKIP
                    // command is sent to the device.
                    if (audio.getPosition() <= 3000) {
                        if (AudioListManager.getInstance().isPlaySelectedSong() && AudioListManager.getInstance().getAudiosByType(strTmpSourceType) != null && AudioListManager.getInstance().getAudiosByType(strTmpSourceType).size()>0) {
                            audioPlayer.playPrevious();
                        } else {
                            SendCommandManager.send(CommandType.R_SKIP);
                        }
                    } else {
                        // Past 3000, the current song restarts locally only for a mobile or USB
                        // source with a selected list and while playing; every other case hands
                        // the skip to the device.
                        if ((InitApplication.isMobileOrUsbSource()) && dataManager.isPlaySelectedSong() && dataManager.getAudiosByType(strTmpSourceType) != null && dataManager.getAudiosByType(strTmpSourceType).size()>0) {
                            if (audioPlayer.STATUS_PLAYING == audioPlayer.getPlayStatus()) {

                                if (null != audio && audio.isSupported()) {
                                    audioPlayer.playCurrent();
                                }else{
                                    // An unsupported current item shows the toast and returns
                                    // before the refresh and notification update.
                                    InitApplication.showUnsupportedFormatToast();
                                    return;
                                }
                            } else {
                                SendCommandManager.send(CommandType.R_SKIP);
                            }
                        } else {
                            SendCommandManager.send(CommandType.R_SKIP);
                        }
                    }
                }
                context.sendBroadcast(intentUpdate);
            } else if ("com.intent.action.NOW_PLAYING_MODE_ACTION".equals(action)) {
                ConsoleLogger.info(logTag, "NOW_PLAYING_MODE_ACTION, current source type is:" + InitApplication.getConnectedSource());
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    ConsoleLogger.info(logTag, "now is Mobile source, ignor the play mode 0x84 from set");
                    return;
                }

                int iPlayMode = intent.getIntExtra("PlayMode", -1);
                // On a sound bar mode 0 sets playing and 1 sets paused; on other devices mode 0
                // leaves the status unchanged and only 1 sets paused.
                if (InitApplication.isSoundBar()) {
                    if (iPlayMode == 0) {
                        audioPlayer.setPlayStatus(audioPlayer.STATUS_PLAYING);
                    } else if (iPlayMode == 1) {
                        audioPlayer.setPlayStatus(audioPlayer.STATUS_PAUSED);
                    }

                } else {
                    if (iPlayMode == 0) {

                    } else if (iPlayMode == 1) {
                        audioPlayer.setPlayStatus(audioPlayer.STATUS_PAUSED);
                    }
                }

                // A sound bar report also sets the mini source flag and confirms to the playlist
                // listener, if one is set.
                if (InitApplication.isSoundBar()) {
                    InitApplication.setMiniSourceFlag(true);
                    if (null != playlistListener) {
                        playlistListener.onConfirm();
                    }
                }
                // The repeat type is stored in every case, so a later PLAY_PRE_NEXT_ACTION applies
                // the device's current setting.
                int iRepeat = intent.getIntExtra("RepeatType", 0);
                dataManager.setRepeatType(iRepeat);
                ConsoleLogger.info(logTag, " NOW_PLAYING_MODE_ACTION iPlayMode==" + iPlayMode + " repeat==" + iRepeat);
                context.sendBroadcast(intentUpdate);

            } else if ("com.samsung.samsungband.intent.action.CUR_PLAY_STATUS_TYPE_ACTION".equals(action)) {
                ConsoleLogger.info(logTag, " CUR_PLAY_STATUS_TYPE_ACTION, current source type is:" + InitApplication.getConnectedSource());
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    ConsoleLogger.info(logTag, "now is Mobile source, ignor the play status 0x83 from set");
                    return;
                }

                // A sound bar always forces the stopped status here and ignores both the
                // PlayStatus and DiscStatus extras.
                if (InitApplication.isSoundBar()) {
                    audioPlayer.setPlayStatus(audioPlayer.STATUS_STOPPED);
                } else {
                    int iPlayStatus = intent.getIntExtra("PlayStatus", -1);
                    ConsoleLogger.info(logTag, " CUR_PLAY_STATUS_TYPE_ACTION isPlaying = " + iPlayStatus);
                    // PlayStatus 1 sets playing and 0 sets stopped; a missing or other value
                    // leaves the status unchanged.
                    if (iPlayStatus == 1) {
                        audioPlayer.setPlayStatus(audioPlayer.STATUS_PLAYING);
                    } else if (iPlayStatus == 0)
                        audioPlayer.setPlayStatus(audioPlayer.STATUS_STOPPED);

                    int iDisc = intent.getIntExtra("DiscStatus", -1);
                    ConsoleLogger.info(logTag, " CUR_PLAY_STATUS_TYPE_ACTION discStatus = " + iDisc);
                    // DiscStatus 1 sets the tray open and clears the no-file type; 2 and 4 set it
                    // closed; 3 sets it closed and clears the no-file type.
                    if (iDisc == 1) {
                        dataManager.setNoFileType(0);
                        dataManager.setTrayOpen2(true);
                    } else if (iDisc == 2) {
                        dataManager.setTrayOpen2(false);
                    } else if (iDisc == 3) {
                        dataManager.setTrayOpen2(false);
                        dataManager.setNoFileType(0);
                    } else if (iDisc == 4) {
                        dataManager.setTrayOpen2(false);
                    }

                }

                if (InitApplication.isSoundBar()) {
                    InitApplication.setMiniSourceFlag(true);
                    if (null != playlistListener) {
                        playlistListener.onConfirm();
                    }
                }
                context.sendBroadcast(intentUpdate);
            } else if ("com.samsung.samsungband.intent.action.PLAYBACK_STATUS_ACTION".equals(action)) {
                ConsoleLogger.info(logTag, " PLAYBACK_STATUS_ACTION, current source type is:" + InitApplication.getConnectedSource());
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    ConsoleLogger.info(logTag, "now is Mobile source, ignor the playback status 0x85 from set");
                    return;
                }

                // Status codes here are 1 for playing, 2 for paused and 3 for stopped; anything
                // else leaves the status unchanged but still refreshes views.
                int iPlayStatus = intent.getIntExtra("PlayStatus", -1);
                ConsoleLogger.info(logTag, " PLAYBACK_STATUS_ACTION, playStatus =  " + iPlayStatus);
                if (iPlayStatus == 1) // play
                    audioPlayer.setPlayStatus(audioPlayer.STATUS_PLAYING);
                else if (iPlayStatus == 2)// paused
                    audioPlayer.setPlayStatus(audioPlayer.STATUS_PAUSED);
                else if (iPlayStatus == 3)// stop
                    audioPlayer.setPlayStatus(audioPlayer.STATUS_STOPPED);

                context.sendBroadcast(intentUpdate);

            } else if ("com.samsung.samsungband.intent.action.CUR_REPEAT_TYPE_ACTION".equals(action)) {
                ConsoleLogger.info(logTag, " CUR_REPEAT_TYPE_ACTION ");
                // A missing RepeatType extra stores 0.
                int iRepeat = intent.getIntExtra("RepeatType", 0);
                ConsoleLogger.info(logTag, " CUR_REPEAT_TYPE_ACTION repeat==" + iRepeat);
                dataManager.setRepeatType(iRepeat);

                context.sendBroadcast(intentUpdate);
            } else if ("com.intent.action.UPDATE_LISTDATA".equals(action)) {

                String strDataUpdateType = intent.getStringExtra("Update_type");
                ConsoleLogger.info(logTag, " UPDATE_LISTDATA strDataUpdateType = " + strDataUpdateType);

                // Nothing happens, not even a refresh, when the source has no playing list.
                if (dataManager.getPlayingAudiosByType(strDataUpdateType) != null) {

                    ConsoleLogger.info(logTag, "1 UPDATE_LISTDATA mAllDatasManager.getAudiosByType(strDataUpdateType).size() = "
                            + dataManager.getPlayingAudiosByType(strDataUpdateType).size());

                    // Only songs beyond the current playing-list size are copied: with 5 playing
                    // and 10 received, indexes 5 to 9 are added.
                    int curSize = dataManager.getPlayingAudiosByType(strDataUpdateType).size();
                    if (dataManager.getRequestAudiosByType(strDataUpdateType) != null
                            && dataManager.getRequestAudiosByType(strDataUpdateType).size() > 0
                            && curSize < dataManager.getRequestAudiosByType(strDataUpdateType).size()) {

                        for (int i = curSize; i < dataManager.getRequestAudiosByType(strDataUpdateType).size(); i++) {

                            dataManager.addAudioByType(strDataUpdateType,
                                    (AudioItem) dataManager.getRequestAudiosByType(strDataUpdateType).get(i));

                            ConsoleLogger.info(logTag, "isUserSelectPlay = " + InitApplication.isUserSelectPlay());
                            // Songs always join the source's audio list, but join the playing list
                            // only when the user has not chosen what to play.
                            if (!InitApplication.isUserSelectPlay()) {
                                dataManager.addPlayingAudio(strDataUpdateType, (AudioItem) dataManager
                                        .getRequestAudiosByType(strDataUpdateType).get(i));
                            }
                        }

                        // if current source type is not Mobile and is playing switch, default is checked
                        if (!strSourceType.equals("Mobile") && InitApplication.isMobileOrUsbSource()) {
                            if (!dataManager.isPlaySelectedSong()) {
                                dataManager.setPlaySelectedSongSwitch(true);
                            }
                        }

                    }

                    int iCurrentListSize = dataManager.getPlayingAudiosByType(strDataUpdateType).size();
                    int iTotal = dataManager.getSourceIndex(strDataUpdateType);
                    ConsoleLogger.info(logTag, "UPDATE_LISTDATA current size = " + iCurrentListSize + ", total size = " + iTotal);
                    // The update counts as complete only when the playing list has exactly as many
                    // songs as the stored total for the source.
                    if (iCurrentListSize == iTotal) {
                        InitApplication.setUpdateComplete(true, strDataUpdateType);
                    } else {
                        InitApplication.setUpdateComplete(false, strDataUpdateType);
                    }

                    if (dataManager.getAudioDirsByType(strDataUpdateType) != null
                            && dataManager.getAudioDirsByType(strDataUpdateType).size() > 0) {

                        // Folders are matched by position: for folder i, songs past the count
                        // already in the i-th current folder are appended, so a folder holding 3
                        // of 7 gets songs 3 to 6.
                        for (int i = 0; i < dataManager.getAudioDirsByType(strDataUpdateType).size(); i++) {
                            int iCurrentFolderSize = 0;
                            if (dataManager.getFoldersByType(strDataUpdateType).size() > 0
                                    && i < dataManager.getFoldersByType(strDataUpdateType).size())
                                iCurrentFolderSize = ((AudioGroup) dataManager.getFoldersByType(strDataUpdateType).get(i)).getAudios()
                                        .size();

                            AudioGroup dir = (AudioGroup) dataManager.getAudioDirsByType(strDataUpdateType).get(i);
                            if (dir.getAudios().size() > 0
                                    && iCurrentFolderSize < dir.getAudios().size()) {
                                for (int k = iCurrentFolderSize; k < dir.getAudios().size(); k++) {

                                    dataManager.addFolderAudio(
                                            strDataUpdateType,
                                            (AudioItem) dir.getAudios().get(k));
                                }
                            }
                        }

                    }

                    ConsoleLogger.info(logTag, "2 UPDATE_LISTDATA mAllDatasManager.getAudiosByType(strDataUpdateType).size() = "
                            + dataManager.getPlayingAudiosByType(strDataUpdateType).size());

                    // Lists are notified after both songs and folders have been added, so adapters
                    // redraw once with the full update.
                    dataManager.notifyDataSetChangedForAllList();
                    context.sendBroadcast(intentUpdate);
                }
            } else if ("com.intent.action.UPDATE_LISTDATA_WITH_THE_NEW_DATA".equals(action)) {
                ConsoleLogger.info(logTag, " UPDATE_LISTDATA_WITH_THE_NEW_DATA ");
                // Applies to the phone source only: the playing list and folders are rebuilt from
                // the request data before the queue is checked against them.
                if (dataManager.getPlayingAudiosByType("Mobile") != null) {
                    dataManager.clearPlayingAudiosByType("Mobile");
                    dataManager.copyAudios(dataManager.getRequestAudiosByType("Mobile"), dataManager.getPlayingAudiosByType("Mobile"));
                    dataManager.clearFoldersByType("Mobile");
                    dataManager.copyFolderAudios(dataManager.getAudioDirsByType("Mobile"), dataManager.getFoldersByType("Mobile"));

                    List<AudioItem> queueList = dataManager.getAudiosByType("Mobile");
                    if (queueList != null) {
                        if (!queueList.isEmpty()) {
                            int index = 0;
                            // The index moves on only when a song is kept; a removed song lets the
                            // next one slide into the same index. With queue A, B, C and B gone: A
                            // is kept, B is removed, C is kept, leaving A, C.
                            do {
                                ConsoleLogger.info(logTag, "before remove, index = " + index);

                                if (dataManager.isContainInAudioList(queueList.get(index), dataManager.getPlayingAudiosByType("Mobile"), "Mobile") || dataManager.containsAudioInFolders(queueList.get(index), dataManager.getFoldersByType("Mobile")) ) {
                                    index++;
                                } else {
                                    dataManager.removeAudio(queueList.get(index), queueList);
                                }
                                ConsoleLogger.info(logTag, "after remove, index = " + index);

                            } while ((index < queueList.size()));
                        }

                        ConsoleLogger.info(logTag, "after remove, queuelist size is " + queueList.size());

                        // An emptied queue stops playback if needed, resets the media player and
                        // clears the current item.
                        if (queueList.isEmpty()) {
                            if (audioPlayer.getPlayStatus() == audioPlayer.STATUS_PLAYING) {
                                audioPlayer.stop();
                            }
                            LocalAudioPlayer.resetMediaPlayer();

                            audioPlayer.setCurrentAudio(null, "Mobile", true);
                        } else {
                            AudioItem audio = audioPlayer.getCurrentAudio();
                            // If the current song was removed, playback stops if needed and the
                            // first song in the queue is selected.
                            if (!dataManager.isContainInAudioList(audio, queueList, "Mobile")) {
                                if (audioPlayer.getPlayStatus() == audioPlayer.STATUS_PLAYING) {
                                    audioPlayer.stop();
                                }
                                audioPlayer.selectIndex(0, "Mobile", true);
                            }
                        }
                    }
                    dataManager.notifyDataSetChangedForAllList();
                    context.sendBroadcast(intentUpdate);
                }
            }

            // When the app runs in the background the notification is refreshed for every handled
            // broadcast, after the branch has changed the state.
            if (!InitApplication.isRunningForeground()) {
                ConsoleLogger.debug(logTag, "App is run in background!");
                PlaybackNotification notification = InitApplication.getNotification();
                if (notification != null) {
                    notification.updateInfo();
                }
            }
        }
    }

    /**
     * Restarts or steps back depending on the current item's position, for the previous media key
     * and for PreOrNext 0. Every path checks the source and state first and only logs when the
     * case is not served.
     */
    private void playPreviousOrNext() {
        AudioItem audio = audioPlayer.getCurrentAudio();
        if (audio != null) {
            String strTmpSourceType = InitApplication.getConnectedSource();
            // The 3000 limit below on this position decides between previous song and restarting
            // the current one.
            int curPosition = audio.getPosition();
            if (strTmpSourceType != null && strTmpSourceType.equals("Mobile")) {
                // On the phone source the key is handled only when the current item is a
                // LocalAudioPlayer; otherwise nothing happens.
                if (audio instanceof LocalAudioPlayer) {
                    if (curPosition <= 3000) {
                        audioPlayer.playPrevious();
                    } else {
                        // Restarting from the start: a playing song seeks to 0, any other state
                        // stops first and then seeks, and both cases then play the current song.
                        if (audioPlayer.STATUS_PLAYING == audioPlayer.getPlayStatus()) {
                            audioPlayer.seekTo(0, audio.getDuration());
                        } else {
                            audioPlayer.stop();
                            audioPlayer.seekTo(0, audio.getDuration());
                        }
                        audioPlayer.playCurrent();
                    }
                }

            } else {
                if (curPosition <= 3000) {
                    // Off the phone source, stepping back needs a mobile or USB source and a
                    // selected list that is not empty; each failing case only logs and returns.
                    if (InitApplication.isMobileOrUsbSource()) {
                        if (dataManager.isPlaySelectedSong() && dataManager.getAudiosByType(strTmpSourceType) != null && dataManager.getAudiosByType(strTmpSourceType).size()>0) {
                            audioPlayer.playPrevious();
                        } else {
                            ConsoleLogger.warning(logTag, "PLAY_PRE_NEXT_ACTION, Error. >>>> 111 >>>");
                            return;
                        }

                    } else {
                        ConsoleLogger.warning(logTag, "PLAY_PRE_NEXT_ACTION, Error. >>>> 222 >>>");
                        return;
                    }
                } else {
                    if (InitApplication.isMobileOrUsbSource()) {
                        if (dataManager.isPlaySelectedSong() && dataManager.getAudiosByType(strTmpSourceType) != null && dataManager.getAudiosByType(strTmpSourceType).size()>0) {
                            // Past 3000 the current song restarts only while playing and only when
                            // it is supported; other cases log and change nothing.
                            if (audioPlayer.STATUS_PLAYING == audioPlayer.getPlayStatus()) {
                                if (null != audio && audio.isSupported()) {
                                    audioPlayer.playCurrent();
                                } else {
                                    ConsoleLogger.warning(logTag, "PLAY_PRE_NEXT_ACTION, Error. >>>> 333 >>>");
                                    return;
                                }
                            } else {
                                ConsoleLogger.warning(logTag, "PLAY_PRE_NEXT_ACTION, Error. >>>> 444 >>>");
                                return;
                            }
                        } else {
                            ConsoleLogger.warning(logTag, "PLAY_PRE_NEXT_ACTION, Error. >>>> 444 >>>");
                            return;
                        }

                    } else {
                        ConsoleLogger.warning(logTag, "PLAY_PRE_NEXT_ACTION, Error. >>>> 444 >>>");
                        return;
                    }

                }
            }
        }
    }

    /**
     * Returns how many tracks the next request should ask for: 5, or fewer when fewer remain. With
     * a total of 12 and 10 already received the result is 2; with no list yet and a total of 3 it
     * is 3.
     */
    private int getRequestCount() {
        // at most 5 tracks per request
        int iNumber = 5;
        String strSource = InitApplication.getConnectedSource();
        if (dataManager.getRequestAudiosByType(strSource) != null) {
            // If more than the total has been received, or the total is 0 with no list, this gives
            // zero or a negative count.
            if (dataManager.getSourceIndex(strSource) - dataManager.getRequestAudiosByType(strSource).size() < iNumber) {
                iNumber = dataManager.getSourceIndex(strSource) - dataManager.getRequestAudiosByType(strSource).size();
            }
        } else if (dataManager.getSourceIndex(strSource) < iNumber) {
            iNumber = dataManager.getSourceIndex(strSource);
        }

        ConsoleLogger.info(logTag, "getNumberForRequest=iNumber=" + iNumber);
        return iNumber;
    }

    /**
     * Packs the request into four bytes: the source type code, the start index low byte then high
     * byte, and the count.
     */
    private void requestTrackInfo(int iStart, int iNumber) {
        ConsoleLogger.info(logTag, "requestTrackInfoByStartAndNumber = iStart=" + iStart + " iNumber==" + iNumber);
        byte[] btArray = new byte[4];
        btArray[0] = (byte) InitApplication.getSourceTypeCode();
        // Start 261 becomes 5 and 1; only 16 bits are sent, so starts above 65535 lose their high
        // bits, matching the total limit checked in onReceive.
        btArray[1] = (byte) (iStart & 0xff);
        btArray[2] = (byte) ((iStart >> 8) & 0xff);
        // The count is cast to one byte; getRequestCount keeps it at 5 or below.
        btArray[3] = (byte) iNumber;
        SendCommandManager.send(CommandType.REQUEST_TRACKS_BY_START_NMUMBER, new Object[] { btArray });
    }

    /**
     * Adds a listener only if it is not already registered, so a repeated add does not make it
     * hear each change twice.
     */
    public static void addListener(StateCallback listener) {
        if (listeners != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public static void removeListener(StateCallback listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the result and confirm callbacks.
     */
    public static void setPlaylistListener(ResultCallback playlistListener) {
        MediaButtonReceiver.playlistListener = playlistListener;
    }

    /**
     * Tells every registered listener whether the current song is CD audio; null entries are
     * skipped and the list is walked by index in order of registration.
     */
    private void notifyListeners(boolean isCDDA) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null) {
                    listeners.get(i).onStateChanged(isCDDA);
                }

            }
        }
    }
}
