package com.samsung.samsungband.controller.mylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.samsungband.R;
import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.controller.MainStart;
import com.samsung.samsungband.controller.SDCardListener;
import com.samsung.samsungband.speaker.FakeSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Phone music: the library from the media store, the song-list drawer, now playing, queue, volume. */
@RunWith(RobolectricTestRunner.class)
public class MusicPageTest {

    /** The media store: one row per song, in the columns MobileSongLoader asks for. */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final AudioListManager lists() {
        return AudioListManager.getInstance();
    }

    private final AudioPlayManager player() {
        return AudioPlayManager.getInstance();
    }

    @Before
    public void setUp() throws Exception {
        InitApplication.resetState();
        SpeakerTestSupport.install();
        // The app keeps its lists and player for the whole process: empty them for each test.
        lists().clearAllData();
        lists().setNoFileType(-1);
        lists().setRepeatType(0);
        lists().setPlaySelectedSongSwitch(false);
        player().setCurrentAudio(null, "Mobile", false);
        player().setPlayStatus(3);
        for (Object[] owner : new Object[][] {{player(), "listeners"}, {lists(), "allListAdapters"}}) {
            Field field = owner[0].getClass().getDeclaredField((String) owner[1]);
            field.setAccessible(true);
            ((List<?>) field.get(owner[0])).clear();
        }
        InitApplication.setUpdateComplete(false, "Mobile");
        InitApplication.setUserSelectPlay(false);
        InitApplication.setSongListType(0);
        InitApplication.setSonglistEditMode(false);
        InitApplication.setNowPlayingScreen(false);
        Media.rows.clear();
        Robolectric.buildContentProvider(Media.class).create("media");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(""), new ShadowMediaPlayer.MediaInfo(0, 0));
        SpeakerTestSupport.inFront(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Puts a "folder/title" song in the media store as a small file the player can open. */
    private static void addSong(String song) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), song + ".mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        String path = file.getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Media.rows.add(new Object[] {Media.rows.size() + 1, path, file.getName().replace(".mp3", ""), "Artist", 60000, 1});
    }

    /** Opens the app from its start with these songs on the phone and waits for the library. */
    private MainActivity open(String... songs) throws Exception {
        for (String song : songs) {
            addSong(song);
        }
        MainActivity main = MainStart.start();
        assertTrue(SpeakerTestSupport.waitFor(() -> InitApplication.isUpdateComplete("Mobile")
                && lists().getPlayingAudiosByType("Mobile").size() == songs.length));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shownPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static boolean playing() {
        return AudioPlayManager.getInstance().getPlayStatus() == 1;
    }

    @Test
    public void theLibraryLoadsSongsAndFoldersFromTheMediaStore() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat", "Rock/Cello");
        assertEquals("Abba", text(main, R.id.audio_playing_title));
        assertEquals(3, lists().getAudiosByType("Mobile").size());
        assertEquals(3, ((ListView) main.findViewById(R.id.lv_base_list)).getAdapter().getCount());

        click(main, R.id.mylist_tab_folders);
        ListView folders = (ListView) main.findViewById(R.id.lv_base_list);
        assertEquals(2, folders.getAdapter().getCount());
        pick(folders, 0);
        assertEquals(2, ((ListView) main.findViewById(R.id.lv_base_list)).getAdapter().getCount());
        assertEquals("Rock", text(main, R.id.idFolderName));
    }

    @Test
    public void aRescanOfTheCardAddsNewSongsToTheLibraryAndFolders() throws Exception {
        open("Rock/Abba", "Pop/Beat");
        addSong("Pop/Disco");
        new SDCardListener(RuntimeEnvironment.getApplication().getCacheDir().getPath()).onEvent(FileObserver.OPEN, null);
        assertTrue(SpeakerTestSupport.waitFor(() -> lists().getPlayingAudiosByType("Mobile").size() == 3));
        assertEquals(2, lists().getFoldersByType("Mobile").size());
        assertEquals("Disco", lists().getFoldersByType("Mobile").get(1).getAudios().get(1).getName());
    }

    @Test
    public void pickingASongPlaysItAndNowPlayingShowsItsTitle() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat", "Rock/Cello");
        main.show("Mobile");
        pick((ListView) main.findViewById(R.id.lv_base_list), 1);
        assertTrue(playing());
        assertEquals("Beat", player().getCurrentAudio().getName());
        assertEquals("Beat", text(main, R.id.audio_playing_title));
        assertFalse(main.isActive());
    }

    @Test
    public void nextPreviousAndPauseDriveThePlayer() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat", "Rock/Cello");
        click(main, R.id.audio_playing_play_pause);
        assertTrue(playing());
        click(main, R.id.audio_playing_play_next);
        assertEquals("Beat", text(main, R.id.audio_playing_title));
        click(main, R.id.audio_playing_play_pre);
        assertEquals("Abba", player().getCurrentAudio().getName());
        click(main, R.id.audio_playing_play_pause);
        assertEquals(2, player().getPlayStatus());
    }

    @Test
    public void previousWhilePausedLaterThanThreeSecondsRestartsTheTrack() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat");
        click(main, R.id.audio_playing_play_pause);
        player().getCurrentAudio().seek(20000, 60000);
        click(main, R.id.audio_playing_play_pause);
        player().notifyProgress();
        click(main, R.id.audio_playing_play_pre);
        assertEquals("Abba", player().getCurrentAudio().getName());
        assertEquals(0, player().getCurrentAudio().getPosition());
    }

    @Test
    public void trackRepeatFromTheOptionPopupReplaysTheSongAndAHeldNextSeeks() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat");
        click(main, R.id.audio_playing_play_pause);
        click(main, R.id.audio_playing_repeat_eq_toggle);
        View repeat = shownPopup().findViewById(R.id.popup_repeat_icon);
        long now = SystemClock.uptimeMillis();
        repeat.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("Track", ((TextView) repeat).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(playing());
        assertEquals("Abba", player().getCurrentAudio().getName());

        main.findViewById(R.id.audio_playing_play_next).performLongClick();
        assertTrue(SpeakerTestSupport.waitFor(() -> player().getCurrentAudio().getPosition() >= 10000));
        main.findViewById(R.id.audio_playing_play_next).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("Abba", player().getCurrentAudio().getName());
    }

    @Test
    public void editModePlaysThePickedSongs() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat", "Rock/Cello");
        main.show("Mobile");
        click(main, R.id.mylist_edit_btn);
        ListView list = (ListView) main.findViewById(R.id.id_Edit_list);
        assertEquals(3, list.getAdapter().getCount());
        pick(list, 1);
        pick(list, 2);
        click(main, R.id.idDone);
        List<AudioItem> queue = lists().getAudiosByType("Mobile");
        assertEquals(2, queue.size());
        assertEquals("Beat", queue.get(0).getName());
        assertTrue(playing());
        assertEquals("Beat", player().getCurrentAudio().getName());
        assertFalse(main.isActive());
        assertTrue(main.findViewById(R.id.mylist_tab_songs) != null);
    }

    @Test
    public void theQueuePopupRemovesAnEntry() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat", "Rock/Cello");
        click(main, R.id.audio_playing_title);
        View popup = shownPopup();
        ListView list = (ListView) popup.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        popup.findViewById(R.id.queue_normal_mode_edit_btn).performClick();
        pick(list, 1);
        popup.findViewById(R.id.btn_playing_list_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, lists().getAudiosByType("Mobile").size());
        assertEquals("Cello", lists().getAudiosByType("Mobile").get(1).getName());
    }

    @Test
    public void theQueuePopupReordersByDragAndRemovesByFling() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat", "Rock/Cello");
        click(main, R.id.audio_playing_title);
        View popup = shownPopup();
        popup.findViewById(R.id.queue_normal_mode_edit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) popup.findViewById(android.R.id.list);
        // The handle is the 48 px at the right end. A dragged row lands where its top, less
        // 32 px, falls: here in the middle of the third row.
        int x = list.getWidth() - 23;
        int row = list.getChildAt(1).getTop();
        SpeakerTestSupport.swipe(list, x, row / 2, x, row / 2 + 32 + row * 5 / 2);
        SpeakerTestSupport.swipe(list, x, row / 2, list.getWidth() - 1, row / 2);
        popup.findViewById(R.id.btn_playing_list_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<AudioItem> queue = lists().getAudiosByType("Mobile");
        assertEquals(2, queue.size());
        assertEquals("Cello", queue.get(0).getName());
        assertEquals("Abba", queue.get(1).getName());
    }

    @Test
    public void theLetterIndexJumpsToALetterInEitherCase() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat", "Rock/cello");
        LetterIndexView index = (LetterIndexView) main.findViewById(R.id.idLetterTip);
        assertEquals(View.VISIBLE, index.getVisibility());
        index.layout(0, 0, 24, 280);
        long now = SystemClock.uptimeMillis();
        // 28 entries of 10 px: '#', 'A', 'B', 'C' ...
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 35, 0));
        ListView list = (ListView) main.findViewById(R.id.lv_base_list);
        list.layout(0, 0, 300, 400);
        assertEquals("C", text(main, R.id.tvLetter));
        assertEquals(View.VISIBLE, main.findViewById(R.id.idtvLetterBk).getVisibility());
        assertEquals(2, list.getSelectedItemPosition());
        // 'B' is the start of "Beat", not the "b" inside "Abba"
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 25, 0));
        assertEquals(1, list.getSelectedItemPosition());
    }

    /** A text toast with its text view, as Android gives an app of target SDK 19 (the app styles that view). */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, int resId, int duration) {
            Toast toast = ShadowToast.makeText(context, resId, duration);
            LinearLayout layout = new LinearLayout(context);
            layout.addView(new TextView(context));
            toast.setView(layout);
            return toast;
        }
    }

    @Test
    @Config(shadows = TextToast.class)
    public void folderRepeatStopsAtAFolderWithNothingPlayableAndRandomRepeatOutlivesItsQueue() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat", "Rock/Cello");
        lists().setRepeatType(2);
        List<AudioItem> queue = lists().getAudiosByType("Mobile");
        queue.get(0).setSupported(false);
        queue.remove(2);
        click(main, R.id.audio_playing_play_next);
        assertEquals("Abba", player().getCurrentAudio().getName());

        queue.get(0).setSupported(true);
        click(main, R.id.audio_playing_play_pause);
        lists().setRepeatType(4);
        queue.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(playing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theDialTurnedBackAcrossTheTopFromTheFirstSongPicksTheLast() throws Exception {
        MainActivity main = open("Rock/Abba", "Pop/Beat", "Rock/Cello");
        View dial = main.findViewById(R.id.rotate_frame_handler);
        float x = dial.getMeasuredWidth() / 2f, y = dial.getMeasuredHeight() / 2f, r = 0.4f * Math.min(x, y);
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        double[] degrees = {10, 345, 345};
        for (int i = 0; i < 3; i++) {
            double a = Math.toRadians(degrees[i]);
            dial.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i],
                    x + r * (float) Math.sin(a), y - r * (float) Math.cos(a), 0));
        }
        assertEquals("Cello", player().getCurrentAudio().getName());
    }

    @Test
    public void anEmptyLibraryShowsItsEmptyState() throws Exception {
        MainActivity main = open();
        assertEquals("No file", text(main, R.id.audio_playing_title));
        assertFalse(main.findViewById(R.id.audio_playing_play_pause).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_file).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pb_song_loading).getVisibility());
    }

    @Test
    public void theVolumePopupShowsStepsAndMutesTheSpeakerVolume() throws Exception {
        MainActivity main = open("Rock/Abba");
        FakeSpeaker speaker = SpeakerTestSupport.speaker();
        click(main, R.id.audio_playing_volume);
        SpeakerTestSupport.settle();
        TextView value = (TextView) shownPopup().findViewById(R.id.volume_popup_value);
        assertEquals("10", value.getText().toString());
        shownPopup().findViewById(R.id.volume_popup_plus).performClick();
        SpeakerTestSupport.settle();
        assertEquals(11, speaker.volume);
        assertEquals("11", value.getText().toString());
        shownPopup().findViewById(R.id.volume_popup_mute).performClick();
        SpeakerTestSupport.settle();
        assertEquals(1, speaker.mute);
    }
}
