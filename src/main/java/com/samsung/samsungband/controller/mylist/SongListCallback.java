package com.samsung.samsungband.controller.mylist;

/**
 * Callbacks for the album-art backdrop behind the music pages and its refresh.
 */
public interface SongListCallback {

	void setBackgroundPath(String path);

	void showBackground(String path, float alpha);

	void showDefaultBackground();

	void onRefresh();

	void onContentViewCreated();
}
