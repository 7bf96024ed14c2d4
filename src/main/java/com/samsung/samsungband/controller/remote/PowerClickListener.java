/*
 * Confirms power-off from the dialog: it sends the power command, resets the power button to its
 * normal look, closes the dialog and shows the power-down loading view.
 */
package com.samsung.samsungband.controller.remote;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;

class PowerClickListener
  implements View.OnClickListener
{
  final RemoteFragment activity;

  PowerClickListener(RemoteFragment activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // Only at device status 7 is the saved mobile volume written back through AppTools' audio
    // manager before the power command goes out.
    if (InitApplication.getDeviceStatus() == 7)
      AppTools.getAudioManager().setStreamVolume(3, InitApplication.getMobileVolume(), 8);
    SendCommandManager.send(ResourceIds.of(R.id.btn_rm_power));
    this.activity.powerImage.setImageResource(R.drawable.remote_ic_square_power_nor);
    this.activity.powerText.setTextColor(v.getResources().getColor(R.drawable.remote_btn_text_nor));
    this.activity.powerOffDialog.dismiss();
    this.activity.showPowerDownLoading();
  }
}
