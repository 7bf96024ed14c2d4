/*
 * Shows the folders of the connected audio source as a list, with a loading indicator and a
 * no-files tip, and hands the chosen folder on to the next screen. onCreateView builds the views,
 * registers a FolderListAdapter with the shared AudioListManager and queues a refresh. Later
 * refreshes arrive through updateView2, which posts a message so that updateView runs on the
 * handler's thread. Tapping a folder stores its position as the manager's current index, dismisses
 * through the callback and sets the song list type to 2. onDestroyView unregisters the adapter
 * that onCreateView registered.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.ContentCallbacks;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioGroup;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.log.ConsoleLogger;

import java.util.List;

public class FolderListFragment extends BaseMylistFragment implements Handler.Callback,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
    /**
     * Also used by FolderListAdapter for its log lines.
     */
    final String logTag = FolderListFragment.class.getSimpleName();

    // Message IDs
    private static final int MSG_DATA_INIT_COMPLETED = 0;
    private static final int MSG_DATA_LOAD_MORE_COMPLETED = 1;

    private View rootView;
    private ListView listView;
    private BaseAdapter adapter;

    private Handler uiHandler;

    /**
     * Checked by onScroll and cleared on every resume.
     */
    private boolean loadingMore;

    /**
     * Package-visible so that FolderListAdapter reads the same folder lists through its owner.
     */
    AudioListManager dataManager = AudioListManager.getInstance();
          
    private TextView noFileText;
    private TextView noDiscOrUsbTip;
    private ProgressBar loadingBar;
    private TextView loadingText;

    /**
     * Set through setCallback. onItemClick calls it without a null check, so it must be set before
     * the user can tap a folder.
     */
    private ContentCallbacks callback = null;

    /**
     * Both tip views are hidden while the source is still updating, or when the tip is null or
     * empty. Tip type 1 shows the fixed no-files text with no guide. Any other type shows the tip
     * text plus a guide chosen by source name. The null check skips all of this before
     * onCreateView has found the views.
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
                            // An unknown source leaves the guide visible with whatever text it
                            // last had.
                            ConsoleLogger.warning(logTag,
                                    "updateNoFileTip() Error: source = " + source);
                        }
                    }
                }
            }
        }
    }

    /**
     * Both loading helpers need the views found in onCreateView.
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }
    
    /**
     * Hides the loading views once the source's update is complete but never shows them again. The
     * adapter is notified only when the current source has at least one folder.
     */
    protected void updateView() {
        String connectedSource = InitApplication.getConnectedSource();
        if (InitApplication.isUpdateComplete(connectedSource)) {
            hideLoading();
        }

        updateNoFileTip();
        if ((dataManager.getFoldersByType(connectedSource) != null)
                && (dataManager.getFoldersByType(connectedSource).size() > 0)) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setCallback(ContentCallbacks cb) {
        callback = cb;
    }
    
    // Called when the ListView is scrolled to its end.
    void loadMore() {
    }

    /**
     * Both message ids lead to the same refresh. Returning false for any other id lets the
     * Handler's own handleMessage receive it.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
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
    public void updateView2(){
        ConsoleLogger.info(logTag, "updataView");
        // uiHandler is created in onCreateView, so requests made before then are dropped. Posting
        // the message moves the refresh onto the thread whose looper the handler was built on.
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_DATA_LOAD_MORE_COMPLETED);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        ConsoleLogger.info(logTag, "critical >>>> onAttach");
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ConsoleLogger.info(logTag, "critical >>>> onCreateView");
        rootView = inflater.inflate(R.layout.fragment_folder_folderlist, null);
        // Handler(Callback) binds to this thread's looper, so every refresh message is handled by
        // handleMessage on the UI thread.
        uiHandler = new Handler(this);

        // Prepare the list view
        adapter = new FolderListAdapter(this, getActivity(), rootView.getContext());
        // Registered here and removed in onDestroyView, one pair for each created view.
        dataManager.registerAdapter(adapter);
        listView = (ListView) rootView.findViewById(R.id.lv_base_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setTextFilterEnabled(true);

        noFileText = (TextView) rootView.findViewById(R.id.tv_no_file);
        noDiscOrUsbTip = (TextView) rootView.findViewById(R.id.insert_usb_cd_tip);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_folder_loading);
        loadingText = (TextView) rootView.findViewById(R.id.tv_folder_loading);
        String connectedSource = InitApplication.getConnectedSource();
        // The loading views start visible only while the connected source is still updating.
        if (!InitApplication.isUpdateComplete(connectedSource)) {
            showLoading();
        } else {
            hideLoading();
        }

        updateNoFileTip();
        List<AudioGroup> dataList = dataManager.getFoldersByType(InitApplication.getConnectedSource());
        // A refresh is queued when the folder list is null or has entries. An empty non-null list
        // gets no queued refresh here.
        if (dataList == null || dataList.size() > 0) {
            uiHandler.sendEmptyMessage(MSG_DATA_LOAD_MORE_COMPLETED);
            ConsoleLogger.info(logTag, " onCreateView()::  audioList " + ((dataList == null) ? "is null." : "is not empty."));
        }
        
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        ConsoleLogger.info(logTag, "critical >>>> onDestroy");
        super.onDestroy();
        //release the background bitmap
        AppTools.recycleBackground(listView);
        // Only a request; the VM decides when to collect.
        System.gc();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the adapter registered in onCreateView so the manager no longer holds it once
        // the view is gone.
        dataManager.unregisterAdapter(adapter);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        Context appContext = AppContext.getContext();
        final InitApplication app = (InitApplication)appContext.getApplicationContext();
        app.runPrivileged(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position must index an existing folder for the current source. For example, with 3
        // folders, positions 0 to 2 pass and anything else is ignored.
        if ((dataManager.getFoldersByType(InitApplication.getConnectedSource()) != null)
                && (dataManager.getFoldersByType(InitApplication.getConnectedSource()).size() > 0)
                && (position < dataManager.getFoldersByType(InitApplication.getConnectedSource()).size())) {
            // FolderSongsFragment reads this index back as its groupPosition when its view is
            // created.
            dataManager.setCurrentIndex(position);
            callback.onDismiss();
            InitApplication.setSongListType(2);
        }
    }

    @Override
    public void onPause()
    {
        ConsoleLogger.info(logTag, "critical >>>> onPause");
        super.onPause();
    }

    @Override
    public void onResume()
    {
        ConsoleLogger.info(logTag, "critical >>>> onResume");
        loadingMore = false;
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        // Handle load more for ListView.
        if (!loadingMore)
        {
            // True when the last item is on screen, e.g. first 10 + visible 8 == total 18. An
            // empty list (0 + 0 == 0) also qualifies.
            final boolean needLoadMore = (firstVisibleItem + visibleItemCount) == totalItemCount;
            if (needLoadMore)
            {
                loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onStop()
    {
        ConsoleLogger.info(logTag, "critical >>>> onStop");
        super.onStop();
    }


}
