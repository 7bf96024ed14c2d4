/*
 * Hosts two child list fragments in the id_Fragment_Foloder_Content container and switches between
 * them with AppTools.turnToFragment, using the child fragment manager obtained in onCreateView.
 * Which child is set up first depends on InitApplication.getSongListType(). onRetry and onDismiss
 * later switch in opposite directions and then forward the event to the callback given to
 * setEditCallback. Every switch first fills the one-element currentFragments slot, and updateView2
 * fans out to both children.
 */
package com.samsung.samsungband.controller.mylist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.ContentCallbacks;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.artwork.AppTools;

public class FolderFragment extends BaseMylistFragment implements  ContentCallbacks {
	
	private final String className = FolderFragment.class.getSimpleName();
	
	private View rootView;
	
	/**
	 * Holds a FolderSongsFragment. The constructor creates it together with the other child, so
	 * both fields are non-null from construction on.
	 */
	private FolderSongsFragment folderListFragment;
	
	
	private FolderListFragment songListFragment;
	
	private FragmentManager childFragmentManager;

	/**
	 * Receives onRetry and onDismiss after the child switch. Both methods dereference it, so
	 * setEditCallback must run before either is invoked.
	 */
	private ContentCallbacks callback = null;

	Fragment[] currentFragments = new Fragment[1]; 
	
	public FolderFragment() {
		folderListFragment = new FolderSongsFragment();
		songListFragment = new FolderListFragment();
	}

	public void setEditCallback(ContentCallbacks onSongListCancelCallbacks) {
		callback = onSongListCancelCallbacks;
	}
	
	@Override
	public void onRetry() {
		// Mirror image of onDismiss: the slot gets folderListFragment and songListFragment is the
		// last argument. This is the same pair onCreateView uses when the song list type is 1.
		currentFragments[0] = folderListFragment;
		AppTools.turnToFragment(R.id.id_Fragment_Foloder_Content, childFragmentManager, currentFragments, songListFragment);
		callback.onRetry();
	}

	@Override
	public void onDismiss() {
		currentFragments[0] = songListFragment;
		AppTools.turnToFragment(R.id.id_Fragment_Foloder_Content, childFragmentManager, currentFragments, folderListFragment);
		callback.onDismiss();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void updateView2() {
		ConsoleLogger.info(className, "updataView");
		if(songListFragment != null){
			songListFragment.updateView2();
		}
		if(folderListFragment != null){
			folderListFragment.updateView2();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ConsoleLogger.info(className, "critical >>>> onCreateView");
		rootView = inflater.inflate(R.layout.fragment_folder, null);
		// The child manager must exist before turnToFragment runs below, and both children get
		// this fragment as their callback before either is passed to it.
		childFragmentManager = getChildFragmentManager();
		songListFragment.setCallback(this);
		folderListFragment.setCallback(this);
		int viewType = InitApplication.getSongListType();
		// Type 2 uses the same pair as onDismiss and type 1 the same pair as onRetry. Any other
		// value makes no turnToFragment call here.
		if (viewType == 2) {
			ConsoleLogger.info(className, "critical >>>> onCreateView viewType == ConstValues.TYPE_FOLDER_SONGLIST");
			currentFragments[0] = songListFragment;
			AppTools.turnToFragment(R.id.id_Fragment_Foloder_Content, childFragmentManager, currentFragments, folderListFragment);
		} else if (viewType == 1) {
			ConsoleLogger.info(className, "critical >>>> onCreateView viewType == ConstValues.TYPE_FOLDER_FOLDERLIST");
			currentFragments[0] = folderListFragment;
			AppTools.turnToFragment(R.id.id_Fragment_Foloder_Content, childFragmentManager,
            currentFragments, songListFragment);
		}
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}
	@Override
	public void onDestroy() {
		ConsoleLogger.info(className, "critical >>>> onDestroy");
		super.onDestroy();
		// This only requests a garbage collection after teardown; the runtime may ignore the
		// request.
		System.gc();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		InitApplication app = (InitApplication) AppContext.getContext().getApplicationContext();
		// Passes this fragment instance to the application object's runPrivileged once detached.
		app.runPrivileged((Object) this);
	}
	
	@Override
	public void onPause() {
		ConsoleLogger.info(className, "critical >>>> onPause");
		super.onPause();
	}
	
	@Override
	public void onStop() {
		ConsoleLogger.info(className, "critical >>>> onStop");
		super.onStop();
	}
}
