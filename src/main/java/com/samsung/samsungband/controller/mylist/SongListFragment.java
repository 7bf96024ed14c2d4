/*
 * Shows the connected source's playing-audio list with a Latin and a Korean letter index, loading
 * and no-file tips, and a highlight on the song now playing. onCreateView wires the views, the
 * adapter and a Handler. Playback callbacks and the first load post message 1 to that handler,
 * which runs refreshList to update the tips, notify the adapter and scroll to the current song.
 * Playback callbacks are received only between onResume and onPause. The adapter stays registered
 * with AudioListManager from onCreateView to onDestroyView. Tapping a supported row rebuilds the
 * playing list through the manager and starts playback.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.audio.PlaybackListener;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.artwork.AppTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SongListFragment extends BaseMylistFragment implements Handler.Callback,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PlaybackListener,
        LetterSelectListener, LetterChangeListener {

    final String logTag = SongListFragment.class.getSimpleName();

    private ListView listView;

    private SongListAdapter2 adapter;

    private Handler handler;

    private boolean updatePending;

    View rootView;

    private LetterIndexView letterIndexView;

    private KoreanIndexView koreanIndexView;

    private TextView letterTip;

    private TextView loadingText;

    private TextView noFileTip;

    private TextView insertUsbCdTip;

    private ProgressBar loadingBar;

    /**
     * Reset in onResume and read in onScroll to decide whether reaching the end of the list may
     * call loadMore.
     */
    private boolean loadingMore;

    /**
     * Both fields hold the instances returned by getInstance; SongListAdapter2 reads the playing
     * list and the current audio through them.
     */
    AudioPlayManager playbackController = AudioPlayManager.getInstance();

    AudioListManager mAllDatasManager = AudioListManager.getInstance();

    /**
     * A single runnable instance is kept so that removeCallbacks can cancel the hide still pending
     * from an earlier letter pick.
     */
    private SongHideLetterRunnable hideLetterRunnable = new SongHideLetterRunnable(this);

    /**
     * Filled from R.array.korea_index in onCreateView. onLetterChanged compares against the first
     * character of entry 1, so the array needs at least two entries.
     */
    private ArrayList mKoreanIndexArray = null;

    public SongListFragment() {
        this.updatePending = false;
    }

    /**
     * Tells the activity to play the selected track.
     *
     * @param idx The index of the track.
     */
    private void playFromPosition(int idx) {
        String source = InitApplication.getConnectedSource();
        mAllDatasManager.clearPlayingAudioList(source);

        // lists with more than 200 entries are played from the top
        if (200 < mAllDatasManager.getPlayingAudiosByType(source).size()) {
            // In this branch the entries from idx onward are added first, then every entry
            // starting again from index 0.
            for (int i = 0; i < mAllDatasManager.getPlayingAudiosByType(source).size(); i++) {
                if (i >= idx) {
                    mAllDatasManager.addPlayingAudio(source,
                            mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).get(i));
                }
            }
            for (int i = 0; i < mAllDatasManager.getPlayingAudiosByType(source).size(); i++) {
                mAllDatasManager.addPlayingAudio(
                        source,
                        mAllDatasManager.getPlayingAudiosByType(
                                InitApplication.getConnectedSource()).get(i));
            }
        } else {
            for (int i = 0; i < mAllDatasManager.getPlayingAudiosByType(source).size(); i++) {
                mAllDatasManager.addPlayingAudio(
                        source,
                        mAllDatasManager.getPlayingAudiosByType(
                                InitApplication.getConnectedSource()).get(i));
            }
        }

        // The test uses the size after rebuilding. With 200 entries or fewer, the tapped idx is
        // passed on unchanged; for example, idx 7 in a 50-entry list calls playIndex(7).
        if (200 < mAllDatasManager.getPlayingAudiosByType(source).size()) {
            playbackController.playIndex(0);
        } else {
            playbackController.playIndex(idx);
        }

        // Once playback is requested, the host activity is reset or opened for the same source.
        this.openMainActivity(InitApplication.getConnectedSource());
    }

    private void openMainActivity(String source) {
        // When attached, the host must be a MainActivity, since the activity is cast in order to
        // call reset.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).reset();
        } else {
            Intent myIntent = new Intent(getActivity(), MainActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("type", source);
            getActivity().startActivity(myIntent);
        }
    }

    /**
     * Both tips stay hidden until the source update completes. After that, a non-empty tip from
     * the manager is shown. Type 1 replaces it with the generic no-files text and hides the guide.
     * Other types show the tip plus a guide: the disc guide for CD and the USB guide for USB, USB1
     * or USB2. Any other source is only logged, and the guide keeps its old text. A null or empty
     * tip hides both views.
     */
    private void updateNoFileTip5() {
        if (noFileTip != null) {
            if (!InitApplication.isUpdateComplete(InitApplication.getConnectedSource())) {
                this.noFileTip.setVisibility(View.GONE);
                insertUsbCdTip.setVisibility(View.GONE);
            } else {
                String str = mAllDatasManager.getNoFileTip();
                if (str != null && !str.equals("")) {
                    this.noFileTip.setVisibility(View.VISIBLE);
                    if (mAllDatasManager.getNoFileType() == 1) {
                        noFileTip.setText(R.string.no_files_found);
                        insertUsbCdTip.setVisibility(View.GONE);
                    } else {
                        noFileTip.setText(str);
                        insertUsbCdTip.setVisibility(View.VISIBLE);
                        String source = InitApplication.getConnectedSource();
                        if (source != null) {

                            if (source.equals("CD")) {
                                insertUsbCdTip.setText(R.string.no_disc_guide);
                            } else if (source.equals("USB") || source.equals("USB1")
                                    || source.equals("USB2")) {
                                insertUsbCdTip.setText(R.string.no_usb_guide);
                            } else {
                                ConsoleLogger.warning(logTag, "updateNoFileTip() Error: source = " + source);
                            }
                        }
                    }
                } else {
                    this.noFileTip.setVisibility(View.GONE);
                    insertUsbCdTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Matches the current audio against the playing list by path and name and selects that row.
     * With no current audio or an empty list the index stays 0. If nothing matches, the loop runs
     * out with the index equal to the list size, for example 5 for a five-item list, and that
     * value is passed to setSelection as it is.
     */
    final void scrollToNowPlaying() {
        ConsoleLogger.info(logTag, "updateNowPlaySong ");
        String source = InitApplication.getConnectedSource();
        List<AudioItem> audioList = mAllDatasManager.getPlayingAudiosByType(source);
        int index = 0;

        // 如果在播放，要判断当前播放的歌曲，找到歌曲的索引
        if (null != playbackController.getCurrentAudio() && null != audioList && !audioList.isEmpty()) {
            for (index = 0; index < audioList.size(); index++) {
                if (playbackController.getCurrentAudio().getPath().equals(audioList.get(index).getPath())
                        && playbackController.getCurrentAudio().getName().equals(audioList.get(index).getName())) {
                    break;
                }
            }
        }

        ConsoleLogger.info(logTag, "updateNowPlaySong iIndex" + index);
        
        // Skipped while the list view is not yet assigned; the adapter's first getCount can call
        // this method.
        if (listView != null) {
            listView.setSelection(index);
        }
    }

    /**
     * Both loading views are found in onCreateView, so this method and hideLoading need it to have
     * run.
     */
    private void showLoading() {
        hideLoading();
        loadingBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    private void loadMore() {
    }

    private void resetState() {
    }

    /**
     * Runs on the handler for messages 0 and 1. The loading views are hidden once the source
     * update is complete, and the tips are refreshed. The adapter is notified and the list
     * scrolled to the current song only when the playing list has at least one item; an empty or
     * null list leaves the rows as they were.
     */
    protected void refreshList() {
        ConsoleLogger.info(logTag, "updateListView mAllDatasManager.getNoFileTip()=="
                + mAllDatasManager.getNoFileTip());

        String strSource = InitApplication.getConnectedSource();
        if (InitApplication.isUpdateComplete(strSource)) {
            hideLoading();
        }
        updateNoFileTip5();

        List<AudioItem> iContentList = mAllDatasManager.getPlayingAudiosByType(strSource);
        if (null != iContentList) {
            ConsoleLogger.info(logTag, "updataView getAudiosByType().size(): " + iContentList.size());
            if (iContentList.size() > 0) {
                adapter.notifyDataSetChanged();
                scrollToNowPlaying();
            }
        }
    }

    @Override
    public void onLetterChanged(char c) {
        // The first character of entry 1 in the Korean index array switches from the Latin bar to
        // the Korean bar without scrolling.
        if (c == (mKoreanIndexArray.get(1).toString().charAt(0))) {
            letterIndexView.setVisibility(View.INVISIBLE);
            koreanIndexView.setVisibility(View.VISIBLE);
        } else {
            letterTip.setText(String.valueOf(c));
            rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.VISIBLE);
            // Cancelling the pending hide before posting a new one keeps the overlay up for 1500
            // ms after the latest letter, not the first.
            handler.removeCallbacks(hideLetterRunnable);
            handler.postDelayed(hideLetterRunnable, 1500);

            int indexString = mAllDatasManager.getIndexByChar(c, mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()));

            // Only results from 0 to size minus 1 move the list; any other value leaves the
            // position unchanged.
            if (indexString >= 0 && indexString < mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).size()) {
                listView.setSelection(indexString);
            }
        }
    }

    @Override
    public void onProgress(int index, int total) {
    }

    @Override
    public void onTrackSelected(AudioItem audio) {
    }

    @Override
    public void onLetterSelected(char c) {
        // 'Z' switches back from the Korean bar to the Latin bar without scrolling; other
        // characters show the overlay and jump the list as in onLetterChanged.
        if (c == 'Z') {
            letterIndexView.setVisibility(View.VISIBLE);
            koreanIndexView.setVisibility(View.INVISIBLE);
        } else {
            letterTip.setText(String.valueOf(c));
            rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideLetterRunnable);
            handler.postDelayed(hideLetterRunnable, 1500);
            int indexString = mAllDatasManager.getIndexByChar(c, mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()));

            if (indexString >= 0 && indexString < mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).size()) {
                listView.setSelection(indexString);
            }
        }
    }

    /**
     * Start and stop both go through updateView2, so the highlight is refreshed on the thread that
     * created the handler in onCreateView rather than on the caller's thread.
     */
    @Override
    public void onPlayStarted(AudioItem audio) {
        ConsoleLogger.info(logTag, "==onAudioPlaying==");
        updateView2();
    }

    @Override
    public void onPaused(AudioItem audio) {
    }

    @Override
    public void onStopped(AudioItem audio) {
        updateView2();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages 0 and 1 both refresh the list; any other code returns false, so the Handler's
        // own handleMessage receives it.
        switch (message.what) {
        case 0:
            refreshList();
            break;

        case 1:
            refreshList();
            break;

        default:
            return false;
        }

        return true;
    }

    @Override
    public void updateView2() {
        ConsoleLogger.info(logTag, "updataView mAdapter==" + adapter);
        // Calls made before onCreateView creates the handler are dropped; after that, message 1 is
        // queued for refreshList.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        ConsoleLogger.info(logTag, "critical >>>> onAttach");
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConsoleLogger.info(logTag, "critical >>>> onCreateView");

        rootView = inflater.inflate(R.layout.fragment_song_songlist, null);
        // The handler is created before anything below can post message 1 to it.
        handler = new Handler(this);
        resetState();

        noFileTip = (TextView) rootView.findViewById(R.id.tv_no_file);
        insertUsbCdTip = (TextView) rootView.findViewById(R.id.insert_usb_cd_tip);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_song_loading);
        loadingText = (TextView) rootView.findViewById(R.id.tv_song_loading);

        adapter = new SongListAdapter2(this, rootView.getContext());
        // Registered here and unregistered in onDestroyView, so the manager holds the adapter only
        // while the view exists.
        mAllDatasManager.registerAdapter(adapter);
        // listView is assigned before setAdapter because setAdapter asks for the count. The
        // adapter's first getCount then calls scrollToNowPlaying, which needs the list view.
        listView = (ListView) rootView.findViewById(R.id.lv_base_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setTextFilterEnabled(true);
        // Image loads pause only during flings, not during ordinary scrolling, and scroll events
        // are forwarded to this fragment so onScroll still runs.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true, this);
        listView.setOnScrollListener(listener);

        letterIndexView = (LetterIndexView) rootView.findViewById(R.id.idLetterTip);
        letterIndexView.setOnTouchingLetterChangedListener(this);
        koreanIndexView = (KoreanIndexView) rootView.findViewById(R.id.idKoreanViewTip);
        koreanIndexView.setOnTouchingKoreanChangedListener(this);
        letterTip = (TextView) rootView.findViewById(R.id.tvLetter);
        rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.GONE);
        if (!InitApplication.isUpdateComplete(InitApplication.getConnectedSource())) {
            showLoading();
        } else {
            hideLoading();
        }

        updateNoFileTip5();
        List<AudioItem> audioItemList = mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource());
        // A null list or a list with items queues a refresh; an empty list does not.
        if (null == audioItemList || audioItemList.size() > 0) {
            handler.sendEmptyMessage(1);
            ConsoleLogger.info(
                    logTag,
                    " onCreateView()::  audioList "
                            + (null == audioItemList ? "is null." : "is not empty."));
        }

        mKoreanIndexArray = new ArrayList();
        mKoreanIndexArray.addAll(Arrays.asList(getResources().getStringArray(R.array.korea_index)));

        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroy() {
        ConsoleLogger.info(logTag, "critical >>>> onDestroy");
        super.onDestroy();

        // Recycles the list's background through AppTools and then requests a garbage collection.
        AppTools.recycleBackground(listView);
        System.gc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mAllDatasManager.unregisterAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((InitApplication)AppContext.getContext().getApplicationContext()).runPrivileged(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The play-selected switch is set before the checks, so it is turned on even when the tap
        // ends up ignored.
        AudioListManager.getInstance().setPlaySelectedSongSwitch(true);
        // Taps beyond the end of the playing list, or on unsupported items, start nothing.
        if (mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()) != null
                && position < mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).size()) {
            AudioItem audio = null;
            audio = mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).get(position);
            if (audio.isSupported()) {
                ConsoleLogger.info(logTag, " onItemClick audio.getName()==" + audio.getName() + " position==" + position);
                playFromPosition(position);
            }
        }
    }

    @Override
    public void onPause() {
        ConsoleLogger.info(logTag, "critical >>>> onPause");
        super.onPause();
        if (this.updatePending) {
            this.updatePending = false;

        }

        // Unregistering here, paired with registering in onResume, limits playback callbacks to
        // the time the fragment is resumed.
        playbackController.unregisterListener(this);
    }

    @Override
    public void onResume() {
        ConsoleLogger.info(logTag, "critical >>>> onResume");
        super.onResume();

        ConsoleLogger.info(logTag,
                " onResume Locale.getDefault().getLanguage()==" + Locale.getDefault().getLanguage());

        // Each resume starts on the Latin bar with the Korean bar hidden.
        letterIndexView.setVisibility(View.VISIBLE);
        koreanIndexView.setVisibility(View.INVISIBLE);
        // Clearing loadingMore lets the next scroll to the bottom call loadMore again.
        loadingMore = false;
        playbackController.registerListener(this);
    }

    /**
     * If the list is scroll at the end, loadMore()is called.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached when the first visible position plus the visible count equals the
        // total; for example, 12 plus 8 equals 20 items.
        if (!loadingMore && (firstVisibleItem + visibleItemCount == totalItemCount)) {
            this.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onStop() {
        ConsoleLogger.info(logTag, "critical >>>> onStop");
        super.onStop();
    }

}
