package com.samsung.samsungband.controller;

import android.view.View;
import android.widget.TextView;

/**
 * <pre>
 * 1. 개요 : 장치 선택 리스트의 장치 정보 View
 * </pre>
 */
class DeviceViewHolder {
	/**
	 * Holds one device row's child views and is stored in the row tag for reuse.
	 */
	final BTConnectActivity activity;
	
	View divider;
	TextView titleView; //Header Title
	TextView nameView; //장치명
	TextView statusView; //상태
	
	View optionButton; //페어링 해제 버튼

	
	DeviceViewHolder(BTConnectActivity activity) {
		this.activity = activity;
	}
}
