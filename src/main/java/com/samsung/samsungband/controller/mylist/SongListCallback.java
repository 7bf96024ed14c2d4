package com.samsung.samsungband.controller.mylist;

/**
 * Callbacks for item selection, playback progress and list refresh, keyed by title.
 */
public interface SongListCallback {

	void onItemSelected(String title);

	void onItemProgress(String title, float elapsed);

	void onRefresh();
}
