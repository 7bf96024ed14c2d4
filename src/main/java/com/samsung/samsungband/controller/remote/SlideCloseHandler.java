package com.samsung.samsungband.controller.remote;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.view.OnDrawerCloseListener;

/**
 * Runs when the sliding drawer closes: it points the handle arrow up and hides the remote layout.
 */
class SlideCloseHandler
  implements OnDrawerCloseListener
{
  final RemoteFragment activity;

  SlideCloseHandler(RemoteFragment a)
  {
    this.activity = a;
  }

  @Override
  public void onClose()
  {
    this.activity.handleImage.setBackgroundResource(R.drawable.remote_btn_sliding_arrow_up);
    this.activity.rmLayout.setVisibility(View.GONE);
  }
}
