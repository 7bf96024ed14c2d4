/*
 * Shows the songs of one folder of the connected source, lets the user jump through them with a
 * Latin or Korean letter bar, and starts playback from the tapped song. The folder is the one
 * whose position AudioListManager holds as its current index when the view is created, and each
 * lookup goes back to the manager's folder list for the current source by that position. A tap
 * rebuilds the playing list and hands control to MainActivity. The return button asks the current
 * player callback to go back to the folder list. The fragment is a playback listener only from
 * onResume to onPause, so a track start redraws the rows.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.ContentCallbacks;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.audio.PlaybackListener;
import com.samsung.samsungband.log.ConsoleLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FolderSongsFragment extends BaseMylistFragment implements Handler.Callback,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PlaybackListener,
        LetterSelectListener, LetterChangeListener {
    private static final int MSG_DATA_INIT_COMPLETED = 0;
    private static final int MSG_DATA_LOAD_MORE_COMPLETED = 1;
    View rootView;
    private TextView folderNameText;
    private RelativeLayout returnButton;
    private RelativeLayout headerLayout = null;
    private TextView noFileText;
    private TextView noDiscOrUsbTip;
    private ProgressBar loadingBar;
    private TextView loadingText;

    /**
     * Index into the current source's folder list, read from the manager's current index in
     * onCreateView. Most methods range-check it before use.
     */
    int groupPosition = 0;
    final String logTag = FolderSongsFragment.class.getSimpleName();

    private CategoryAudioAdapter adapter;
    private Handler uiHandler;
    private BroadcastReceiver receiver;
    /**
     * Checked by onScroll and cleared on every resume.
     */
    private boolean loadingMore;
    private boolean pendingReturn = false;

    /* the manager class */
    AudioPlayManager playerManager = AudioPlayManager.getInstance();
    AudioListManager dataManager = AudioListManager.getInstance();

    private ListView listView;
    /* A-Z User UI: */
    private LetterIndexView letterIndex;
    private TextView letterTip;
    /**
     * Posted 1500 ms after each letter touch. Earlier posts are removed first, so only the delay
     * from the last touch runs.
     */
    private CategoryHideLetterRunnable refreshTask = new CategoryHideLetterRunnable(this);

    private KoreanIndexView koreanIndex;
    // save the korean index
    private ArrayList indexLetters = null;

    /**
     * Replaces the source's playing list with the current folder's songs and starts at the tapped
     * one. Up to 200 songs, the list is the folder in order and play starts at index. Above 200,
     * the list is the songs from index onward followed by the whole folder, and play starts at 0.
     * Example: 250 songs with index 10 gives songs 10 to 249 (240 items) then 0 to 249 (250
     * items), 490 in all, starting on song 10.
     */
    private void playFromIndex(int index) {
        InitApplication.setUserSelectPlay(true);
        dataManager.clearPlayingAudioList(InitApplication.getConnectedSource());
        if (200 < dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(
                groupPosition).getAudios().size()) {
            for (int n = 0; n < dataManager.getFoldersByType(InitApplication.getConnectedSource())
                    .get(groupPosition).getAudios().size(); n++) {
                if (n >= index) {
                    dataManager.addPlayingAudio(InitApplication.getConnectedSource(), dataManager
                            .getFoldersByType(InitApplication.getConnectedSource()).get(
                                    groupPosition).getAudios().get(n));
                }
            }
            for (int n = 0; n < dataManager.getFoldersByType(InitApplication.getConnectedSource())
                    .get(groupPosition).getAudios().size(); n++) {
                dataManager.addPlayingAudio(InitApplication.getConnectedSource(), dataManager
                        .getFoldersByType(InitApplication.getConnectedSource()).get(groupPosition)
                        .getAudios().get(n));
            }
        } else {
            for (int j = 0; j < dataManager.getFoldersByType(InitApplication.getConnectedSource())
                    .get(groupPosition).getAudios().size(); j++) {
                dataManager.addPlayingAudio(InitApplication.getConnectedSource(), dataManager
                        .getFoldersByType(InitApplication.getConnectedSource()).get(groupPosition)
                        .getAudios().get(j));
            }
        }
        if (200 < dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(
                groupPosition).getAudios().size()) {
            playerManager.playIndex(0);
        } else {
            playerManager.playIndex(index);
        }
        navigateToMain(InitApplication.getConnectedSource());
    }

    /**
     * An attached host must be a MainActivity, since it is cast without a check.
     */
    private void navigateToMain(String type) {
        // Refresh the hosting MainActivity; if detached, start a MainActivity.
        if (getActivity() != null) {
            ((MainActivity)getActivity()).reset();
        } else {
            // rootView must exist here because its context builds the intent. CLEAR_TOP closes any
            // activities above an existing MainActivity in the task, and "type" carries the source
            // name.
            Intent intent = new Intent(rootView.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    /**
     * Uses the same tip rules as the folder list. Both views are hidden while the source updates
     * or when the tip is null or empty. Tip type 1 shows the fixed no-files text. Otherwise the
     * tip text shows with a CD or USB guide chosen by source name.
     */
    private void updateNoFileTip() {
        if (noFileText != null) {
            // If update is not completed, return directly.
            String connectedSource = InitApplication.getConnectedSource();
            if (!InitApplication.isUpdateComplete(connectedSource)) {
                noFileText.setVisibility(View.GONE);
                noDiscOrUsbTip.setVisibility(View.GONE);              
                return;
            }

            // If update is completed, check tip text to determine whether to
            // show tip text and guide text.
            String noFileTip = dataManager.getNoFileTip();
            if ((noFileTip == null) || (noFileTip.equals(""))) {  
                noFileText.setVisibility(View.GONE);
                noDiscOrUsbTip.setVisibility(View.GONE);
            } else {
                noFileText.setVisibility(View.VISIBLE);
                if (dataManager.getNoFileType() == 1) {
                    noFileText.setText(R.string.no_files_found);
                    noDiscOrUsbTip.setVisibility(View.GONE);
                } else {
                    noFileText.setText(noFileTip);
                    noDiscOrUsbTip.setVisibility(View.VISIBLE);
                    String source = InitApplication.getConnectedSource();
                    if (source != null) {
                        if (source.equals("CD")) {
                            noDiscOrUsbTip.setText(R.string.no_disc_guide);
                        } else if (source.equals("USB")
                                || source.equals("USB1")
                                || source.equals("USB2")) {
                            noDiscOrUsbTip.setText(R.string.no_usb_guide);
                        } else {
                            ConsoleLogger.warning(logTag,
                                    "updateNoFileTip() Error: source = " + source);
                        }
                    }
                }
            }
        }
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }
    
    private void loadMore() {
    }

    private void setupViews()
    {
    }

    /**
     * Needs headerLayout and adapter from onCreateView. The header shows when the folder list is
     * non-empty but is hidden again when groupPosition is past its end, e.g. groupPosition 3 with
     * 3 folders. A null folder list leaves the header as it was. Unlike the folder list, the
     * adapter is notified on every call.
     */
    protected void updateView() {
        String connectedSource = InitApplication.getConnectedSource();
        if (InitApplication.isUpdateComplete(connectedSource)) {
            hideLoading();
        }

        updateNoFileTip();
        if ((dataManager.getFoldersByType(connectedSource) != null)) {
            if (dataManager.getFoldersByType(connectedSource).size() > 0) {
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if ((folderNameText != null)
                && (dataManager.getFoldersByType(connectedSource) != null)
                && (dataManager.getFoldersByType(connectedSource).size() > 0)) {
            if (groupPosition < dataManager.getFoldersByType(connectedSource).size()) {
                headerLayout.setVisibility(View.VISIBLE);
                // The header title is the key of the folder at groupPosition.
                folderNameText.setText(dataManager.getFoldersByType(connectedSource).get(groupPosition)
                        .getKey());
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the callback application-wide rather than in this fragment. onClick reads it back
     * through getCurrentPlayer.
     */
    public void setCallback(ContentCallbacks cb) {
        InitApplication.setCurrentPlayer(cb);
    }

    @Override
    public void onLetterChanged(char letter) {
        // Touching the letter equal to entry 1 of korea_index swaps the Latin bar for the Korean
        // one instead of scrolling.
        if (letter == ((String)indexLetters.get(1)).charAt(0)) {
            letterIndex.setVisibility(View.INVISIBLE);
            koreanIndex.setVisibility(View.VISIBLE);
        } else {
            // Shows the touched letter in the overlay and restarts the delayed refreshTask.
            letterTip.setText(String.valueOf(letter));
            rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(refreshTask);
            uiHandler.postDelayed(refreshTask, 1500);
            if ((dataManager.getFoldersByType(InitApplication.getConnectedSource()) != null)
                    && ((groupPosition >= 0) && (groupPosition < dataManager.getFoldersByType(InitApplication
                            .getConnectedSource()).size()))) {
                // getIndexByChar gives the list position for the letter within this folder's
                // songs. A result outside 0 to size-1 leaves the list where it is.
                int num = dataManager.getIndexByChar(letter, dataManager.getFoldersByType(
                        InitApplication.getConnectedSource()).get(groupPosition).getAudios());
                if ((num >= 0)
                        && (num < dataManager.getFoldersByType(InitApplication.getConnectedSource())
                                .get(groupPosition).getAudios().size())) {
                    listView.setSelection(num);
                }
            }
        }
    }

    @Override
    public void onLetterSelected(char letter) {
        // 'Z' from this listener swaps back to the Latin bar instead of scrolling. Other letters
        // scroll the same way as in onLetterChanged.
        if (letter == 'Z') {
            letterIndex.setVisibility(View.VISIBLE);
            koreanIndex.setVisibility(View.INVISIBLE);
        } else {
            letterTip.setText(String.valueOf(letter));
            rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(refreshTask);
            uiHandler.postDelayed(refreshTask, 1500);
            if ((dataManager.getFoldersByType(InitApplication.getConnectedSource()) != null)
                    && ((groupPosition >= 0) && (groupPosition < dataManager.getFoldersByType(InitApplication
                            .getConnectedSource()).size()))) {
                int num = dataManager.getIndexByChar(letter, dataManager.getFoldersByType(
                        InitApplication.getConnectedSource()).get(groupPosition).getAudios());
                if ((num >= 0)
                        && (num < dataManager.getFoldersByType(InitApplication.getConnectedSource())
                                .get(groupPosition).getAudios().size())) {
                    listView.setSelection(num);
                }
            }
        }
    }

    @Override
    public void onPlayStarted(AudioItem track) {
        ConsoleLogger.info(logTag, "==onAudioPlaying==");
        // Redraws the rows whenever a track starts. This listener is registered only between
        // onResume and onPause.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPaused(AudioItem track) {
    }

    @Override
    public void onStopped(AudioItem track) {
    }

    @Override
    public void onTrackSelected(AudioItem track) {
    }

    @Override
    public void onProgress(final int currentPosition, final int duration) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both ids refresh the same way. Other ids return false so that the Handler handles them
        // itself.
        switch (msg.what) {
            case MSG_DATA_INIT_COMPLETED:
                updateView();
                break;

            case MSG_DATA_LOAD_MORE_COMPLETED:
                updateView();
                break;

            default:
                return false;
        }
        return true;
    }

    @Override
    public void updateView2() {
        ConsoleLogger.info(logTag, "updataView");
        // Dropped before onCreateView creates the handler. After that, updateView runs later on
        // the handler's thread.
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_DATA_LOAD_MORE_COMPLETED);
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Sets song list type 1, the counterpart of the 2 that FolderListFragment sets when a
            // folder is chosen. It then asks the current player callback, if there is one, to go
            // back.
            case R.id.id_Return_FoldList:
                ConsoleLogger.info(logTag, "onClick setCurrentViewForSongList TYPE_FOLDER_FOLDERLIST");
                InitApplication.setSongListType(1);
                ContentCallbacks cb = InitApplication.getCurrentPlayer();
                if (cb != null) {
                    cb.onRetry();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConsoleLogger.info(logTag, "critical >>>> onCreate");
        rootView = inflater.inflate(R.layout.fragment_folder_songslist, null);
        uiHandler = new Handler(this);

        // Position set by FolderListFragment.onItemClick. In this class it is assigned only here,
        // so it holds for the life of this view.
        groupPosition = dataManager.getCurrentIndex();
        ConsoleLogger.info(logTag, "onCreateView mGroupPosition==" + groupPosition);
        folderNameText = (TextView)rootView.findViewById(R.id.idFolderName);

        uiHandler = new Handler(this);
        returnButton = (RelativeLayout)rootView.findViewById(R.id.id_Return_FoldList);
        returnButton.setOnClickListener(this);

        setupViews();

        noFileText = (TextView) rootView.findViewById(R.id.tv_no_file);
        noDiscOrUsbTip = (TextView) rootView.findViewById(R.id.insert_usb_cd_tip);
        // Uses the same id as returnButton, so the header is the return button view itself, and
        // hiding it hides the button.
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.id_Return_FoldList);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_song_loading);
        loadingText = (TextView) rootView.findViewById(R.id.tv_song_loading);
        String connectedSource = InitApplication.getConnectedSource();
        if (!InitApplication.isUpdateComplete(connectedSource)) {
            showLoading();
        } else {
            hideLoading();
        }

        updateNoFileTip();

        // Prepare the list view
        adapter = new CategoryAudioAdapter(this, rootView.getContext());
        dataManager.registerAdapter(adapter);
        listView = (ListView)rootView.findViewById(R.id.lv_base_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Universal Image Loader wrapper: image loading pauses during flings but not during slow
        // scrolls, and scroll events still reach this fragment's onScroll.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true, this);
        listView.setOnScrollListener(listener);
        listView.setTextFilterEnabled(true);

        letterIndex = (LetterIndexView) rootView.findViewById(R.id.idLetterTip);
        letterIndex.setOnTouchingLetterChangedListener(this);
        koreanIndex = (KoreanIndexView) rootView.findViewById(R.id.idKoreanViewTip);
        koreanIndex.setOnTouchingKoreanChangedListener(this);
        letterTip = (TextView) rootView.findViewById(R.id.tvLetter);
        // The letter overlay starts hidden until a letter is touched.
        rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.GONE);
        // One refresh is always queued here. The check below may queue a second when the playing
        // list is null or non-empty.
        uiHandler.sendEmptyMessage(MSG_DATA_LOAD_MORE_COMPLETED);
        List<AudioItem> dataList = dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource());
        if (dataList == null || dataList.size() > 0) {
            uiHandler.sendEmptyMessage(MSG_DATA_LOAD_MORE_COMPLETED);
            ConsoleLogger.info(logTag, " onCreateView()::  audioList " + ((dataList == null) ? "is null." : "is not empty."));
        }

        indexLetters = new ArrayList();
        // Filled last, so onLetterChanged can rely on it only after onCreateView has returned.
        indexLetters.addAll(Arrays.asList(this.getResources().getStringArray(R.array.korea_index)));
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroy() {
        ConsoleLogger.info(logTag, "critical >>>> onDestroy");
        super.onDestroy();
        if (receiver != null) {
            receiver = null;
        }
        // release the background bitmap
        AppTools.recycleBackground(listView);
        // Only a request; the VM decides when to collect.
        System.gc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances registerAdapter in onCreateView.
        dataManager.unregisterAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Context appContext = AppContext.getContext();
        final InitApplication app = (InitApplication)appContext.getApplicationContext();
        app.runPrivileged(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both groupPosition and the tapped position must fall inside the current folder. For
        // example, a folder of 5 songs accepts positions 0 to 4.
        if ((dataManager.getFoldersByType(InitApplication.getConnectedSource()) != null)
                && (groupPosition < dataManager.getFoldersByType(InitApplication.getConnectedSource())
                        .size())
                && (position < dataManager.getFoldersByType(InitApplication.getConnectedSource())
                        .get(groupPosition).getAudios().size())) {
            // The switch is turned on before the support check, so it stays on even when an
            // unsupported song is ignored.
            AudioListManager.getInstance().setPlaySelectedSongSwitch(true);
            AudioItem item = dataManager.getFoldersByType(InitApplication.getConnectedSource())
                    .get(groupPosition).getAudios().get(position);
            // An unsupported song is ignored, and the playing list and playback stay as they were.
            if (!item.isSupported()) {
                return;
            }
            ConsoleLogger.info(logTag, " onItemClick audio.getName()==" + item.getName()
                    + " position==" + position);
            playFromIndex(position);
        }
    }

    @Override
    public void onPause() {
        ConsoleLogger.info(logTag, "critical >>>> onPause");
        super.onPause();
        if (pendingReturn) {
            pendingReturn = false;
        }
        // Pairs with registerListener in onResume, so playback callbacks stop while paused.
        playerManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        ConsoleLogger.info(logTag, "critical >>>> onResume");
        ConsoleLogger.info(logTag, " onResume Locale.getDefault().getLanguage()=="
                + Locale.getDefault().getLanguage());
        // Each resume starts on the Latin bar; a letter touch swaps to the Korean one.
        letterIndex.setVisibility(View.VISIBLE);
        koreanIndex.setVisibility(View.INVISIBLE);
        // Reset here so that scrolling to the end can trigger loadMore after a resume.
        loadingMore = false;
        playerManager.registerListener(this);
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // handle loadmore for listview.
        boolean needloadmore = false;
        if (!loadingMore) {
            // Fires when the last row is visible, e.g. first 20 + visible 6 == total 26. An empty
            // list (0 + 0 == 0) also counts.
            needloadmore = (firstVisibleItem + visibleItemCount) == totalItemCount;
            if (needloadmore) {
                loadMore();
            }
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
