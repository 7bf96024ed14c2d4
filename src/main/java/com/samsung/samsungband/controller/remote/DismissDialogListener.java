/*
 * Holds a fixed SatRemoteFragment reference and, on any click, closes the dialog in its
 * powerOffDialog field without sending any command.
 */
package com.samsung.samsungband.controller.remote;

import android.view.View;

/**
 * OnClickListener to dismiss the power off dialog.
 */
class DismissDialogListener implements View.OnClickListener{
	final SatRemoteFragment fragment;
	
	DismissDialogListener(SatRemoteFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.powerOffDialog.dismiss();
	}
}
