package com.samsung.samsungband.controller;

import android.widget.TextView;

/**
 * <pre>
 * 1. 개요 : 설정 메뉴리스트의 메뉴 정보 View
 * </pre>
 */
class MenuViewHolder {
	final BTConnectActivity activity;

	/**
	 * The cached text view of one menu row, kept in the row tag.
	 */
	TextView menuItemView; // menuItem TextView

	MenuViewHolder(BTConnectActivity activity) {
		this.activity = activity;
	}

}
