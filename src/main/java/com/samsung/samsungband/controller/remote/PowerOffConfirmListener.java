/*
 * Confirms powering off for a SatRemoteFragment. On click it sets the music-stream volume to the
 * stored mobile volume when device status is 7, resets the power button image and text to the
 * normal look, sends the power key command, closes the dialog and then shows the power-down
 * loading view.
 */
package com.samsung.samsungband.controller.remote;

import android.media.AudioManager;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;

class PowerOffConfirmListener implements View.OnClickListener{
	final SatRemoteFragment fragment;
	
	PowerOffConfirmListener(SatRemoteFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(InitApplication.getDeviceStatus() == 7){
			// mobile 음량 설정
			AppTools.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC,
					InitApplication.getMobileVolume(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		fragment.powerImage.setImageResource(R.drawable.sound_ic_square_power_nor);
		fragment.powerText.setTextColor(v.getResources().getColor(R.drawable.sound_remote_text_nor));
		
		// The power button's view id is passed through ResourceIds.of to get the command that is
		// sent.
		SendCommandManager.send(ResourceIds.of(R.id.btn_rm_power));
		fragment.powerOffDialog.dismiss();
		
		fragment.showPowerDownLoading();
	}
}
