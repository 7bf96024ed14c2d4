/*
 * Performs the first load of the device's external audio into the "Mobile" song and folder lists,
 * filling them in place row by row so the list view can show songs while loading continues. It
 * waits half a second, takes the manager's shared lock, marks that the mobile songs have been
 * requested and queries MediaStore sorted by title key. Each row becomes an AudioItem added
 * straight into the shared lists, with an UPDATE_LISTDATA broadcast after every fifth song. The
 * finally block releases the manager's semaphore, starts playback at index 0 when no audio is
 * current and sends a last broadcast. The run stops early when the manager's requestInProgress
 * flag is set.
 */
package com.samsung.samsungband.audio;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.log.ConsoleLogger;

class MobileSongLoader implements Runnable {

    MobileSongLoader(AudioListManager audioListManager) {
        this.audioListManager = audioListManager;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // The finally block below releases the semaphore on the normal path, so this early
            // return must release it as well, or the permit would never be given back.
            audioListManager.semaphore.release();
            return;
        }

        synchronized (AudioListManager.getInstance().getLock()) {

            // Set before the resolver check, so the flag is true even when no query can be made.
            audioListManager.haveRequestSongFromMobile = true;
            if (AppContext.getContext().getContentResolver() != null) {
                Cursor cursor = null;
                ConsoleLogger.info(AudioListManager.TAG, "mRunnableGetSongs Thread.currentThread().getId() ==" + Thread.currentThread().getId());
                String[] columnsOld = {
                        MediaStore.Audio.AudioColumns._ID, /*0*/
                        MediaStore.Audio.AudioColumns.DATA, /*1*/
                        MediaStore.Audio.AudioColumns.TITLE, /*2*/
                        MediaStore.Audio.AudioColumns.ARTIST, /*3*/
                        MediaStore.Audio.AudioColumns.DURATION, /*4*/
                        MediaStore.Audio.AudioColumns.ALBUM_ID, /*5*/
                };
                // One intent serves both the periodic broadcasts and the final one, each tagged
                // with Update_type "Mobile".
                Intent intent = new Intent("com.intent.action.UPDATE_LISTDATA");
                intent.putExtra("Update_type", "Mobile");
                // Counts only the songs actually added, which drives the five-song batching and
                // becomes the source size if a row fails.
                int count = 0;
                try {
                    cursor = AppContext.getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            columnsOld, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
                    ConsoleLogger.info(AudioListManager.TAG, "cursor null:" + (cursor == null));
                    if (cursor != null && cursor.moveToFirst()) {

                        ConsoleLogger.info(AudioListManager.TAG, "cursor:" + cursor.getCount());
                        // The source size is the full row count. It is set before the loop and kept
                        // if the loop breaks below; a row that throws lowers it to the songs added.
                        audioListManager.setSourceIndex("Mobile", cursor.getCount());
                        do {
                            // Checked before each row; a break keeps the songs already added,
                            // skips the rest and still runs the finally block.
                            if (audioListManager.requestInProgress) {
                                break;
                            }
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                            if (name.isEmpty()) {
                                name = AppContext.getContext().getString(R.string.un_titled);
                            }
                            AudioItem audio = AudioItem.create(name,
                                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)),
                                    null,
                                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)),
                                    null,
                                    null,
                                    cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)),
                                    cursor.getPosition(),
                                    4,
                                    null);
                            int albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                            if (albumIdIndex >= 0) {
                                int albumId = cursor.getInt(albumIdIndex);
                                Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                                audio.setUri(albumArtUri);
                            }

                            // Unlike MobileListUpdater, songs go straight into the shared lists,
                            // so listeners reading between broadcasts see a growing, partial list.
                            audioListManager.addRequestAudio("Mobile", audio);
                            audioListManager.addAudioDirAudio("Mobile", audio);
                            ConsoleLogger.debug(AudioListManager.TAG, "mRunnableGetSongs:  name=" + name + ", backgroundGetAudiosByType(ConstValues.MOBILE).size()=" + audioListManager.getRequestAudiosByType("Mobile").size());
                            count++;
                            // Let the list view refresh after every five songs
                            if (count % 5 == 0) {
                                AppContext.getContext().sendBroadcast(intent);
                                // An interrupt during this pause lands in the catch below like any
                                // other failure, and the source size becomes the songs added so
                                // far.
                                Thread.sleep(500);
                            }
                        } while (cursor.moveToNext());
                    } else {
                        ConsoleLogger.info(AudioListManager.TAG, "there is no file in mobile");
                        // No rows means a source size of 0 and a no-file type of 1, the same type
                        // MobileListUpdater stores when it finds nothing.
                        audioListManager.setSourceIndex("Mobile", 0);
                        audioListManager.setNoFileType(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ConsoleLogger.info(AudioListManager.TAG, "mRunnableGetSongs failed after " + count + " songs: " + e);
                    // For example, if the eighth row throws, seven songs were added, so the source
                    // size drops from the full row count to 7.
                    audioListManager.setSourceIndex("Mobile", count);
                } finally {
                    // Released first, so the permit is returned even if a later step in this block
                    // throws.
                    audioListManager.semaphore.release();
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (audioListManager.getRequestAudiosByType("Mobile") != null) {
                        ConsoleLogger.info(AudioListManager.TAG, "backgroundGetAudiosByType(ConstValues.MOBILE).size() == " + audioListManager.getRequestAudiosByType("Mobile").size());
                    }

                    // With nothing current yet, playback selects the first song of whichever
                    // source InitApplication reports as connected, not necessarily Mobile.
                    if (AudioPlayManager.getInstance().getCurrentAudio() == null) {
                        AudioPlayManager.getInstance().selectIndex(0, InitApplication.getConnectedSource(), true);
                    }
                    // Sent after a full load, an early break or a failure alike, so the view
                    // always refreshes once loading ends.
                    AppContext.getContext().sendBroadcast(intent);
                    ConsoleLogger.debug(AudioListManager.TAG, "mRunnableGetSongs send broadcast REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI");
                }
            }else {
                ConsoleLogger.info(AudioListManager.TAG, "ContextContainer.getContext().getContentResolver() == null");
            }
        }
    }

    final AudioListManager audioListManager;
}
