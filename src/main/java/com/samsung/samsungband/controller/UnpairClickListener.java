/*
 * Click listener for a row's option button. It keeps the row position given at bind time and asks
 * the adapter's activity to show its popup for that view and position. DeviceListAdapter attaches
 * a new listener on every getView, so a recycled row always carries its current position.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.log.ConsoleLogger;

/**
 * <pre>
 * 1. 개요 : Unparing처리 버튼 클릭리스너
 * </pre>
 */
class UnpairClickListener implements View.OnClickListener {

	final DeviceListAdapter adapter;
	private final int position;

	UnpairClickListener(DeviceListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		ConsoleLogger.info(BTConnectActivity.TAG2, "list unpair button onClick");
		adapter.activity.showPopupForItem(v, position);
	}
}
