/*
 * Edit screen where the user ticks songs from the current folder or from the source's playing list
 * and then starts playback of just those songs. onCreateView wires up the list, the select-all
 * controls, the Latin and Korean letter strips and a Handler; the SongListAdapter reads
 * dataManager, folderIndex and playerManager straight from this fragment. Taps on rows and on the
 * select-all control flip AudioItem selection flags held by dataManager, then update the label,
 * bNeedSelectAll and the Done button. Done copies the chosen supported items into the source's
 * playing list and plays from index 0. Refreshes requested from outside go through the Handler as
 * message 1.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.samsung.samsungband.R;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioGroup;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.ContentCallbacks;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SongListEditFragment extends BaseMylistFragment implements Handler.Callback, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        LetterSelectListener, LetterChangeListener {

    /**
     * 布局root视图
     */
    View rootView;

    private final String className = SongListEditFragment.class.getSimpleName();

    /**
     * 播放管理者
     */
    protected AudioPlayManager playerManager = AudioPlayManager.getInstance();

    /**
     * 显示列表的view
     */
    private ListView listView;

    private LetterIndexView letterIndexView;

    private KoreanIndexView koreanIndexView;

    private TextView letterTextView;

    /**
     * 数据管理
     */
    AudioListManager dataManager = AudioListManager.getInstance();

    private SongListAdapter adapter;

    private Button idBtnSelectAll;

    private Button idDone;

    private ImageButton ivLeftMenu;

    /**
     * 是否需要全选
     */
    private boolean bNeedSelectAll = true;

    /**
     * Created in onCreateView on the thread that builds the view. updateView2 drops its refresh
     * request while this is still null.
     */
    private Handler messageHandler;

    /**
     * A single shared instance, so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private HideLetterTask hideLetterTask = new HideLetterTask(SongListEditFragment.this);

    /**
     * Index into the source's folder list, taken from dataManager.getCurrentIndex() in
     * onCreateView. The adapter and the letter handlers compare it with the list size before
     * indexing.
     */
    int folderIndex = 0;

    private ImageView textSelectImage = null;

    private TextView textSelectAll = null;

    /**
     * 设置返回时回调的处理方法
     *
     * @param onSongListEditOrCancelCallbacks 点击返回后回调的事件
     */
    public void setEditCallback(ContentCallbacks onSongListEditOrCancelCallbacks) {
        // The callback is stored in InitApplication rather than in this fragment; onClick reads it
        // back through getNextPlayer.
        InitApplication.setNextPlayer(onSongListEditOrCancelCallbacks);
    }

    /**
     * Applies isSelected to each supported item of the visible list and forces unsupported ones to
     * false, then sets bNeedSelectAll to the opposite. Example: with bNeedSelectAll true, a tap
     * selects all supported items, shows deselect_all and leaves bNeedSelectAll false, so the next
     * tap clears them. The adapter and the select-all views must already exist.
     */
    private void setAllItemsSelected(boolean isSelected) {
        List<AudioItem> audioList = null;
        if (InitApplication.getSongListType() == 2) {
            List<AudioGroup> audioGroups = dataManager.getFoldersByType(InitApplication.getConnectedSource());
            // An out-of-range folderIndex leaves every flag untouched, but the label,
            // bNeedSelectAll and the list refresh below still run.
            if (folderIndex >= 0 && folderIndex < audioGroups.size()) {
                audioList = audioGroups.get(folderIndex).getAudios();
                for (AudioItem audio : audioList) {
                    if (audio.isSupported()) {
                        audio.setSelected(isSelected);
                    } else {
                        audio.setSelected(false);
                    }
                }
            }
        } else {
            audioList = dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource());
            for (AudioItem audio : audioList) {
                if (audio.isSupported()) {
                    audio.setSelected(isSelected);
                } else {
                    audio.setSelected(false);
                }
            }
        }
        updateSelectAllLabel(isSelected);
        bNeedSelectAll = !isSelected;
        adapter.notifyDataSetChanged();
    }

    protected void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Runs even when the adapter is null; updateDoneButtonState handles a missing idDone on
        // its own.
        updateDoneButtonState();
    }

    /**
     * 更新完成按钮的状态
     */
    private void updateDoneButtonState() {
        // Done is enabled only when at least one item of the visible list is selected. An empty
        // list, or a folderIndex past the end (e.g. index 3 with three folders), leaves it
        // disabled.
        boolean hasItemSelected = false;
        if (InitApplication.getSongListType() == 2) {
            if (dataManager.getFoldersByType(InitApplication.getConnectedSource()) != null
                    && dataManager.getFoldersByType(InitApplication.getConnectedSource()).size() > 0
                    && folderIndex < dataManager.getFoldersByType(InitApplication.getConnectedSource()).size()) {
                for (int i = 0; i < dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(folderIndex).getAudios().size(); ++i) {
                    if (dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(folderIndex).getAudios().get(i).isSelected()) {
                        hasItemSelected = true;
                    }
                }
            }
        } else {
            List<AudioItem> audios = dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource());
            if (audios != null) {
                for (int i = 0; i < audios.size(); ++i) {
                    if (dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()) != null
                            && dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).size() > 0) {
                        if (dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).get(i).isSelected()) {
                            hasItemSelected = true;
                        }
                    }
                }
            }
        }
        // idDone is only assigned in onCreateView, so calls made before then just compute the
        // flag.
        if (idDone != null) {
            idDone.setEnabled(hasItemSelected);
        }
    }

    /**
     * 更新全选/取消全选标识
     *
     * @param selected 当为true时, 标签显示"取消全选", 否则显示"全选"
     */
    private void updateSelectAllLabel(boolean selected) {
        if (selected) {
            textSelectAll.setText(R.string.deselect_all);
            textSelectImage.setImageResource(R.drawable.common_guide_top_check_on);
        } else {
            textSelectAll.setText(R.string.select_all);
            textSelectImage.setImageBitmap(null);
        }
    }

    @Override
    public void onLetterChanged(char c) {
        // A char equal to the first character of the second korea_index entry swaps the Latin
        // strip for the Korean strip instead of jumping. koreanIndexList is filled at the end of
        // onCreateView.
        if (c == ((String) koreanIndexList.get(1)).charAt(0)) {
            letterIndexView.setVisibility(View.INVISIBLE);
            koreanIndexView.setVisibility(View.VISIBLE);
        } else {
            letterTextView.setText(String.valueOf(c));
            rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.VISIBLE);
            // Cancelling the pending hide first restarts the 1500 ms timer. Touching several
            // letters in a row keeps the bubble visible until 1.5 s after the last touch.
            messageHandler.removeCallbacks(hideLetterTask);
            messageHandler.postDelayed(hideLetterTask, 1500L);
            if (InitApplication.getSongListType() == 2) {
                if (dataManager.getFoldersByType(InitApplication.getConnectedSource()) != null && (folderIndex >= 0 && folderIndex < dataManager.getFoldersByType(InitApplication.getConnectedSource()).size())) {
                    // getIndexByChar maps the letter to a row of the current folder. A result
                    // outside 0 to size minus 1, such as a negative value, leaves the list where
                    // it is.
                    int position = dataManager.getIndexByChar(c, dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(folderIndex).getAudios());
                    if (position >= 0 && position < dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(folderIndex).getAudios().size()) {
                        listView.setSelection(position);
                    }
                }
            } else {
                int position = dataManager.getIndexByChar(c, dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()));
                if (position >= 0 && position < dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).size()) {
                    listView.setSelection(position);
                }
            }
        }
    }

    private ArrayList koreanIndexList = null;

    @Override
    public void onLetterSelected(char c) {
        // 'Z' swaps back to the Latin strip instead of jumping. Every other char goes through the
        // same bubble-and-jump steps as onLetterChanged.
        if (c == 'Z') {
            letterIndexView.setVisibility(View.VISIBLE);
            koreanIndexView.setVisibility(View.INVISIBLE);
        } else {
            letterTextView.setText(String.valueOf(c));
            rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.VISIBLE);
            messageHandler.removeCallbacks(hideLetterTask);
            messageHandler.postDelayed(hideLetterTask, 1500L);
            if (InitApplication.getSongListType() == 2) {
                if (dataManager.getFoldersByType(InitApplication.getConnectedSource()) != null && (folderIndex >= 0 && folderIndex < dataManager.getFoldersByType(InitApplication.getConnectedSource()).size())) {
                    int position = dataManager.getIndexByChar(c, dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(folderIndex).getAudios());
                    if (position >= 0 && position < dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(folderIndex).getAudios().size()) {
                        listView.setSelection(position);
                    }
                }
            } else {
                int position = dataManager.getIndexByChar(c, dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()));
                if (position >= 0 && position < dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).size()) {
                    listView.setSelection(position);
                }
            }
        }
    }

    @Override
    public void updateView2() {
        ConsoleLogger.info(className, "updataView");
        if (messageHandler != null) {
            // Posting message 1 runs refreshList on the handler's thread, whichever thread calls
            // updateView2.
            messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        ConsoleLogger.info(className, "critical >>>> onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        ConsoleLogger.info(className, "critical >>>> onClick");
        switch (v.getId()) {
            case R.id.id_Return:
                ConsoleLogger.info(className, "critical >>>> R.id.idBtn_Cancel");
                // Without a stored callback the tap does nothing. Folder mode sends onDismiss and
                // the other mode sends onRefresh.
                if (InitApplication.getNextPlayer() != null) {
                    if (InitApplication.getSongListType() == 2) {
                        InitApplication.getNextPlayer().onDismiss();
                    } else {
                        InitApplication.getNextPlayer().onRefresh();
                    }
                }
                break;
            case R.id.idBtnSelectAll:
            case R.id.idTextSelectAll:
                ConsoleLogger.info(className, "critical >>>> R.id.idBtnSelectAll, bNeedSelectAll = " + bNeedSelectAll);
                // bNeedSelectAll sets the direction, so the button and the text label act as one
                // toggle.
                setAllItemsSelected(bNeedSelectAll);
                updateDoneButtonState();
                break;
            case R.id.idDone:
                ConsoleLogger.info(className, "critical >>>> R.id.idBtn_PlayNow");
                String source = InitApplication.getConnectedSource();
                // The source's playing list is emptied before the selected supported items are
                // added, in list order.
                dataManager.clearPlayingAudioList(source);
                if (InitApplication.getSongListType() == 2) {
                    List<AudioItem> audios = dataManager.getFoldersByType(source).get(folderIndex).getAudios();
                    if (audios != null) {
                        for (int i = 0; i < audios.size(); i++) {
                            AudioItem audio = audios.get(i);
                            if (audio.isSelected() && audio.isSupported()) {
                                dataManager.addPlayingAudio(source, audio);
                            }
                        }
                    }
                } else {
                    List<AudioItem> audios = dataManager.getPlayingAudiosByType(source);
                    if (audios != null) {
                        for (int i = 0; i < audios.size(); i++) {
                            AudioItem audio = audios.get(i);
                            if (audio.isSelected() && audio.isSupported()) {
                                dataManager.addPlayingAudio(source, audio);
                            }
                        }
                    }
                }
                // Selections are cleared only after the copy has read them. This also resets the
                // label, so the next select-all tap selects.
                setAllItemsSelected(false);

                // The play-selected switch is turned on only when at least one item was added.
                if (dataManager.getPlayingAudiosByType(source).size() > 0) {
                    dataManager.setPlaySelectedSongSwitch(true);
                }

                InitApplication.setUserSelectPlay(true);
                playerManager.setPlayStatus(1);
                // Playback starts at index 0 of the rebuilt playing list.
                playerManager.playIndex(0);
                // With an attached activity, MainActivity.reset takes over. When detached, edit
                // mode is cleared here and MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
                // which finishes the activities above an existing instance.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).reset();
                } else {
                    InitApplication.setSonglistEditMode(false);
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(rootView.getContext(), MainActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConsoleLogger.info(className, "critical >>>> onCreateView");
        rootView = inflater.inflate(R.layout.fragment_edit_songlist_from_song_or_dolder, null);
        // 数据处理的handler
        messageHandler = new Handler(this);
        // 找到view
        folderIndex = dataManager.getCurrentIndex();
        // folderIndex is read before the adapter is built, so the first getCount already uses it.
        // The registerAdapter call here is undone in onDestroyView.
        adapter = new SongListAdapter(SongListEditFragment.this, rootView.getContext());
        dataManager.registerAdapter(adapter);
        listView = (ListView) rootView.findViewById(R.id.id_Edit_list);
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setTextFilterEnabled(true);
            // 改变滚动时的控制
            PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true, SongListEditFragment.this);
            listView.setOnScrollListener(scrollListener);
        }
        letterIndexView = (LetterIndexView) rootView.findViewById(R.id.idLetterTip);
        letterIndexView.setOnTouchingLetterChangedListener(this);
        koreanIndexView = (KoreanIndexView) rootView.findViewById(R.id.idKoreanViewTip);
        koreanIndexView.setOnTouchingKoreanChangedListener(this);
        letterTextView = (TextView) rootView.findViewById(R.id.tvLetter);
        rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.GONE);
        idBtnSelectAll = (Button) rootView.findViewById(R.id.idBtnSelectAll);
        idDone = (Button) rootView.findViewById(R.id.idDone);
        ivLeftMenu = (ImageButton) rootView.findViewById(R.id.id_Return);
        idBtnSelectAll.setOnClickListener(this);
        idDone.setOnClickListener(this);
        ivLeftMenu.setOnClickListener(this);

        textSelectImage = (ImageView) rootView.findViewById(R.id.idTextSelectImageBk);
        textSelectAll = (TextView) rootView.findViewById(R.id.idTextSelectAll);
        textSelectAll.setOnClickListener(this);

        // 设置全选或者反选按钮的显示内容
        setAllItemsSelected(false);
        //更新数据
        List<AudioItem> audioList = dataManager.getRequestAudiosByType(InitApplication.getConnectedSource());
        // A null list, or one with items, triggers a refresh through the handler. An empty
        // non-null list sends nothing, so the list stays as setAllItemsSelected left it.
        if (audioList == null || audioList.size() > 0) {
            messageHandler.sendEmptyMessage(1);
            ConsoleLogger.info(className, " onCreateView()::  audioList "
                    + (audioList == null ? "null." : "is not empty."));
        }

        // onLetterChanged reads entry 1 of this list, so the korea_index array needs at least two
        // entries.
        koreanIndexList = new ArrayList();
        koreanIndexList.addAll(Arrays.asList(getResources().getStringArray(R.array.korea_index)));
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registerAdapter call made in onCreateView.
        dataManager.unregisterAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        InitApplication app = (InitApplication) AppContext.getContext().getApplicationContext();
        // Passes this fragment to the application's runPrivileged after detaching, as
        // FolderFragment does.
        app.runPrivileged(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String sourceName = InitApplication.getConnectedSource();
        if (InitApplication.getSongListType() == 2) {
            List<AudioGroup> audioGroups = dataManager.getFoldersByType(sourceName);
            if (audioGroups != null) {
                if (folderIndex < audioGroups.size()) {
                    List<AudioItem> audios = audioGroups.get(folderIndex).getAudios();
                    if (position < audios.size()) {
                        // A tap on an unsupported item returns before any flag, label or Done
                        // state changes.
                        if (audios.get(position).isSupported() == false) {
                            return;
                        }
                        audios.get(position).toggleSelected();
                        int i;
                        // 所有的项目都被选中
                        boolean isAllChecked = true; // 默认认为都选择了.
                        // isAllChecked looks at every item in the folder. For example, 3 of 4
                        // selected keeps the select_all label and bNeedSelectAll true.
                        for (i = 0; i < audios.size(); ++i) {
                            if (!audios.get(i).isSelected()) {
                                isAllChecked = false;
                            }
                        }
                        this.bNeedSelectAll = (isAllChecked == false);
                        updateSelectAllLabel(isAllChecked);
                    }
                }
            }
        } else {
            List<AudioItem> audios = dataManager.getPlayingAudiosByType(sourceName);
            if (audios != null) {
                if (position < audios.size()) {
                    if (audios.get(position).isSupported() == false) {
                        return;
                    }
                    audios.get(position).toggleSelected();
                    int i;
                    // 所有的项目都被选中
                    boolean isAllChecked = true; // 默认认为都选择了.
                    for (i = 0; i < audios.size(); ++i) {
                        if (!audios.get(i).isSelected()) {
                            isAllChecked = false;
                        }
                    }

                    this.bNeedSelectAll = (isAllChecked == false);
                    updateSelectAllLabel(isAllChecked);
                }
            }
        }
        // Reached in both modes, and also when the position was out of range, so the list and Done
        // always match the current flags.
        adapter.notifyDataSetChanged();
        // 更新<完成>按钮的问题
        updateDoneButtonState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        ConsoleLogger.info(className, "critical >>>> onResume");
        super.onResume();
        // Selections may change while paused, so Done is recomputed here. The Latin strip shows
        // first, and the letter callbacks switch between the strips.
        updateDoneButtonState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        letterIndexView.setVisibility(View.VISIBLE);
        koreanIndexView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onStop() {
        ConsoleLogger.info(className, "critical >>>> onStop");
        super.onStop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 0 and 1 both refresh the list and the Done button. 7 and 8 are forwarded to
        // InitApplication.updateDeviceStatus as 7 and 4. Any other code returns false, which tells
        // the Handler the message went unhandled.
        switch (msg.what) {
            case 7: {
                InitApplication.updateDeviceStatus(7);
                break;
            }
            case 8: {
                InitApplication.updateDeviceStatus(4);
                break;
            }
            case 1: {
                refreshList();
                break;
            }
            case 0: {
                refreshList();
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }
}
