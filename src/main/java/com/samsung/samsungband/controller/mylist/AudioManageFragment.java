/*
 * Hosts three child screens (playlist, song-list editor and folder list) in one container and
 * swaps between them. Each switch fills the shared fragments array with the two screens to hide,
 * passes it to AppTools.turnToFragment with the screen to show, and records in InitApplication
 * whether the editor is up. onCreateView must run first: it binds the child fragment manager and
 * registers this fragment as the callback of all three children, whose onRefresh, onDismiss and
 * onPageSelected calls drive the later switches.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.ContentCallbacks;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.artwork.AppTools;

public class AudioManageFragment extends BaseMylistFragment implements ContentCallbacks {
	private final String className = getClass().getSimpleName();
	private FragmentManager childFragmentManager;
	/**
	 * Each child is created once with this host and the same instance is reused on every switch.
	 */
	private MylistFragment playlistFragment = new MylistFragment();
	// song list (edit mode) fragment
	private SongListEditFragment songListFragment = new SongListEditFragment();
	private FolderListFragment folderListFragment = new FolderListFragment();
	// the fragments not shown by the current content switch
	Fragment[] fragments = new Fragment[2];

	View rootView = null;

	@Override
	public void onRefresh() {
		ConsoleLogger.info(className, "critical >>>> onShowSongSongListFragment");
		// The array is rewritten before every switch, so entries left by an earlier switch never
		// reach turnToFragment.
		fragments[0] = songListFragment;
		fragments[1] = folderListFragment;
		AppTools.turnToFragment(R.id.id_Fragment_AudioManger_Content, childFragmentManager, fragments, playlistFragment);
		// onCreateView reads this flag, so a view recreated later opens the playlist rather than
		// the editor.
		InitApplication.setSonglistEditMode(false);
	}

	@Override
	public void onPageSelected(int index) {
		ConsoleLogger.info(className, "critical >>>> onShowEditSonglistFromSongOrFolder");
		fragments[0] = playlistFragment;
		fragments[1] = folderListFragment;
		AppTools.turnToFragment(R.id.id_Fragment_AudioManger_Content, childFragmentManager, fragments, songListFragment);
		// Kept in InitApplication so that a recreated view reopens the editor through
		// onCreateView.
		InitApplication.setSonglistEditMode(true);
	}

	/**
	 * Only forwards editMode to the playlist's multiselect visibility; the shown screen and the
	 * edit flag stay unchanged.
	 */
	public void setSlidingMenuOpen( boolean editMode){
		if (playlistFragment != null) {
			boolean vary = editMode;
			playlistFragment.setMultiselectVisible(vary);
		}
	}

	@Override
	public void onRetry() {
	}

	/**
	 * The drawer closed while editing all songs: leave the editor as its return button does.
	 */
	public void refreshSongList() {
		onRefresh();
	}

	/**
	 * The drawer closed while editing a folder's songs: leave the editor as its return button does.
	 */
	public void refreshSongGroupList() {
		onDismiss();
	}

	@Override
	public void onDismiss() {
		ConsoleLogger.info(className, "critical >>>> onShowFolderSongListFragment");
		fragments[0] = songListFragment;
		fragments[1] = folderListFragment;
		AppTools.turnToFragment(R.id.id_Fragment_AudioManger_Content, childFragmentManager, fragments, playlistFragment);
		InitApplication.setSonglistEditMode(false);
	}

	@Override
	public void updateView2() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ConsoleLogger.info(className, "critical >>>> onAttach");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ConsoleLogger.info(className, "critical >>>> onCreateView");

		rootView = inflater.inflate(R.layout.fragment_audio_manage, null);
		// Must be set before the first switch below and before any child calls back, since every
		// switch passes it to turnToFragment.
		childFragmentManager = getChildFragmentManager();

		songListFragment.setEditCallback(this);
		playlistFragment.setCallback(this);
		folderListFragment.setCallback(this);

		// The first screen is chosen in order: the editor if the edit flag is set, else the folder
		// list for CDDA, else the playlist. With both the flag and CDDA set, the editor wins.
		if (InitApplication.isSonglistEditMode()) {
			fragments[0] = playlistFragment;
			fragments[1] = folderListFragment;
			AppTools.turnToFragment(R.id.id_Fragment_AudioManger_Content, childFragmentManager, fragments, songListFragment);

		} else if (AudioListManager.getInstance().isCDDA()) {
			ConsoleLogger.info(className, "critical >>>> onCreateView  AllDatasManager.getInstance().isCDDA()");
			fragments[0] = playlistFragment;
			fragments[1] = songListFragment;
			AppTools.turnToFragment(R.id.id_Fragment_AudioManger_Content, childFragmentManager, fragments, folderListFragment);
		} else {
			ConsoleLogger.info(className, "critical >>>> onCreateView ! AllDatasManager.getInstance().isCDDA()");
			fragments[0] = songListFragment;
			fragments[1] = folderListFragment;
			AppTools.turnToFragment(R.id.id_Fragment_AudioManger_Content, childFragmentManager, fragments, playlistFragment);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		ConsoleLogger.info(className, "critical >>>> onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		ConsoleLogger.info(className, "critical >>>> onDetach");
		((InitApplication) AppContext.getContext().getApplicationContext()).runPrivileged(this);
	}

	@Override
	public void onPause() {
		ConsoleLogger.info(className, "critical >>>> onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		ConsoleLogger.info(className, "critical >>>> onResume");
		super.onResume();
	}

	@Override
	public void onStop() {
		ConsoleLogger.info(className, "critical >>>> onStop");
		super.onStop();
	}
}
