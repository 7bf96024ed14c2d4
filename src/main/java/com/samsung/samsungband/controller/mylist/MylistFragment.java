package com.samsung.samsungband.controller.mylist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.ContentCallbacks;
import com.samsung.samsungband.controller.InitApplication;

/**
 * The song list's home in the drawer: a Songs tab (SongListFragment) and a Folders tab
 * (FolderFragment) in mylist_content, and an Edit button that asks the host (onPageSelected) to
 * open the multi-select editor. The song-list type records the tab: 0 the songs, 1 the folder
 * list, 2 the songs of one folder.
 */
public class MylistFragment extends BaseMylistFragment implements View.OnClickListener {

	private SongListFragment songListFragment = new SongListFragment();
	private FolderFragment folderFragment = new FolderFragment();
	private ContentCallbacks callback;
	private Button songsTab, foldersTab, editButton;
	private boolean multiselectVisible = false;

	public void setCallback(ContentCallbacks callback) {
		this.callback = callback;
	}

	/**
	 * Shows the Edit button as selected while multi-select is on.
	 */
	public void setMultiselectVisible(boolean visible) {
		multiselectVisible = visible;
		if (editButton != null) {
			editButton.setSelected(visible);
		}
	}

	private void showTab(int songListType) {
		InitApplication.setSongListType(songListType);
		songsTab.setSelected(songListType == 0);
		foldersTab.setSelected(songListType != 0);
		if (songListType == 0) {
			AppTools.turnToFragment(R.id.mylist_content, getChildFragmentManager(),
					new Fragment[] { folderFragment }, songListFragment);
		} else {
			AppTools.turnToFragment(R.id.mylist_content, getChildFragmentManager(),
					new Fragment[] { songListFragment }, folderFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mylist_tab_songs:
			showTab(0);
			break;
		case R.id.mylist_tab_folders:
			showTab(1);
			break;
		case R.id.mylist_edit_btn:
			if (callback != null) {
				callback.onPageSelected(InitApplication.getSongListType());
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mylist, null);
		songsTab = (Button) rootView.findViewById(R.id.mylist_tab_songs);
		foldersTab = (Button) rootView.findViewById(R.id.mylist_tab_folders);
		editButton = (Button) rootView.findViewById(R.id.mylist_edit_btn);
		songsTab.setOnClickListener(this);
		foldersTab.setOnClickListener(this);
		editButton.setOnClickListener(this);
		editButton.setSelected(multiselectVisible);
		folderFragment.setEditCallback(callback);
		showTab(InitApplication.getSongListType());
		return rootView;
	}
}
