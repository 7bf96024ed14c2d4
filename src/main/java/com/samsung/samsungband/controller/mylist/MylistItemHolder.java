package com.samsung.samsungband.controller.mylist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the song, folder and queue lists, kept in the row's tag. A row layout may lack
 * some of them, which then stay null.
 */
class MylistItemHolder {
	TextView titleText;
	TextView subtitleText;
	ImageView thumbnail;
	ImageView badgeIcon;
	ImageView arrowIcon;
}
