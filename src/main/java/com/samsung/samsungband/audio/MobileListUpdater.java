/*
 * Rescans the device's external audio in the background and replaces the cached "Mobile" song and
 * folder lists only when the scan finds a difference. After a half-second delay it takes the
 * manager's shared lock, reads MediaStore rows sorted by title key into a fresh song list, and
 * lets AudioListManager.addAudioToFolder group each song into a fresh folder list. Both new lists
 * are compared with the cached ones. Only when they differ are the caches cleared and refilled and
 * UPDATE_LISTDATA_WITH_THE_NEW_DATA broadcast. MobileSongLoader takes the same lock, so the two
 * runnables never touch the Mobile lists at the same time.
 */
package com.samsung.samsungband.audio;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.log.ConsoleLogger;

import java.util.ArrayList;
import java.util.List;

class MobileListUpdater implements Runnable {

    MobileListUpdater(AudioListManager audioListManager) {
        this.audioListManager = audioListManager;
    }

    @Override
    public void run() {
        try {
            // An interrupt during the delay ends the run before the lock is taken, so the cached
            // lists stay as they were.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        // The lock comes from AudioListManager.getInstance() and not from the field, and it is the
        // lock MobileSongLoader also holds while it fills the same lists.
        synchronized (AudioListManager.getInstance().getLock()) {

            List updates = new ArrayList();
            // Filled as a side effect of addAudioToFolder for each song, so it holds the same
            // songs as updates, grouped by folder.
            List folderDirectionList = new ArrayList<AudioGroup>();
            if (AppContext.getContext().getContentResolver() != null) {
                ConsoleLogger.info(AudioListManager.TAG, "mRunnableUpdateListData Thread.currentThread().getId() ==" + Thread.currentThread().getId());
                Cursor cursor = null;
                try {
                    String[] columnsOld = {
                            MediaStore.Audio.AudioColumns._ID,/*0*/
                            MediaStore.Audio.AudioColumns.DATA,/*1*/
                            MediaStore.Audio.AudioColumns.TITLE,/*2*/
                            MediaStore.Audio.AudioColumns.ARTIST,/*3*/
                            MediaStore.Audio.AudioColumns.DURATION,/*4*/
                            MediaStore.Audio.AudioColumns.ALBUM_ID,/*5*/
                    };
                    // Sorting by TITLE_KEY sets the row order, and cursor.getPosition() passes
                    // that order to AudioItem.create as the song's position.
                    cursor = AppContext.getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            columnsOld, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
                    ConsoleLogger.info(AudioListManager.TAG, "cursor null:" + (cursor == null));

                    if (cursor != null && cursor.moveToFirst()) {
                        ConsoleLogger.info(AudioListManager.TAG, "cursor:" + cursor.getCount());
                        do {
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                            // A song with an empty title is listed under the localized un_titled
                            // string, so the list never shows a blank name.
                            if (name.isEmpty()) {
                                name = AppContext.getContext().getString(R.string.un_titled);
                            }

                            AudioItem audio = AudioItem.create(name,
                                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)),
                                    null,
                                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)),
                                    null, null,
                                    cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)),
                                    cursor.getPosition(), 4, null);

                            int albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                            if (albumIdIndex >= 0) {
                                int albumId = cursor.getInt(albumIdIndex);
                                Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                                audio.setUri(albumArtUri);
                            }

                            updates.add(audio);
                            audioListManager.addAudioToFolder(audio, folderDirectionList);
                            ConsoleLogger.debug(AudioListManager.TAG, "mRunnableUpdateListData:  name=" + name + ", mAudiosMobileNew.size()=" + updates.size());
                        } while (cursor.moveToNext());

                        // -1 records that at least one song was found; the else branch stores 1
                        // when the query came back empty or null.
                        audioListManager.setNoFileType(-1);

                    } else {
                        ConsoleLogger.info(AudioListManager.TAG, "there is no file in mobile");
                        audioListManager.setNoFileType(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here skips the comparison below, so a failed scan never replaces
                    // the cache with partial results; the finally block still closes the cursor.
                    return;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (audioListManager.getRequestAudiosByType("Mobile") != null) {
                        ConsoleLogger.info(AudioListManager.TAG, "backgroundGetAudiosByType(ConstValues.MOBILE).size() == " + audioListManager.getRequestAudiosByType("Mobile").size());
                    }
                }
            } else {
                // Without a resolver, both scan lists stay empty and the comparison below still
                // runs against them.
                ConsoleLogger.info(AudioListManager.TAG, "ContextContainer.getContext().getContentResolver() == null");
            }

            // Replace the cached lists only when the scan found a difference
            if (audioListManager.isSameAudioList(audioListManager.getRequestAudiosByType("Mobile"), updates)
                    && audioListManager.isSameFolderList(audioListManager.getAudioDirsByType("Mobile"), folderDirectionList)) {
                ConsoleLogger.debug(AudioListManager.TAG, "mRunnableUpdateListData audio list is not changed");
            } else {
                // Both caches are cleared and refilled before the broadcast is sent, so receivers
                // find the new songs and folders already in place.
                audioListManager.clearRequestAudiosByType("Mobile");
                audioListManager.clearAudioDirsByType("Mobile");
                audioListManager.copyAudios(updates, AudioListManager.getInstance().getRequestAudiosByType("Mobile"));
                audioListManager.copyFolderAudios(folderDirectionList, audioListManager.getAudioDirsByType("Mobile"));
                ConsoleLogger.info(AudioListManager.TAG, "backgroundGetAudiosByType size is: " + AudioListManager.getInstance().getRequestAudiosByType("Mobile").size());
                ConsoleLogger.debug(AudioListManager.TAG, "mRunnableUpdateListData send broadcast UPDATE_LISTDATA_WITH_THE_NEW_DATA");
                // This is the only broadcast the updater sends, and an unchanged scan never
                // reaches it.
                Intent intent = new Intent("com.intent.action.UPDATE_LISTDATA_WITH_THE_NEW_DATA");
                AppContext.getContext().sendBroadcast(intent);
            }
        }
    }

    final AudioListManager audioListManager;
}
