package com.samsung.samsungband.controller.remote;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.view.OnDrawerOpenListener;

/**
 * Runs when the sliding drawer opens: it points the handle arrow down and shows the remote layout.
 */
class SlideOpenHandler
  implements OnDrawerOpenListener
{
  final RemoteFragment activity;

  SlideOpenHandler(RemoteFragment a)
  {
    this.activity = a;
  }

  @Override
  public void onOpen()
  {
    this.activity.handleImage.setBackgroundResource(R.drawable.remote_btn_sliding_arrow_down);
    this.activity.rmLayout.setVisibility(View.VISIBLE);
  }
}
