/*
 * Closes the fragment's power-off dialog on click without sending anything to the device.
 */
package com.samsung.samsungband.controller.remote;

import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final RemoteFragment activity;

  DismissClickListener(RemoteFragment a)
  {
    this.activity = a;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.powerOffDialog.dismiss();
  }
}
